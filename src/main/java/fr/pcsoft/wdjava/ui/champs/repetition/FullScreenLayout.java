/*
 * Shows a repetition zone's rows one page at a time in a dimmed overlay, with a ViewPager between
 * close, previous and next buttons. The previous and next buttons set navigating before a smooth
 * scroll; transformPage reads it to cross-fade pages instead of sliding them, and
 * onPageScrollStateChanged clears it once the pager is idle. sizePage works out each page's size
 * from the zone's row size, the room around the buttons and the record's picture size. The
 * constructor registers a back-key listener on the zone's parent window, and dispose removes it
 * and drops the references to the zone and views.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.ui.activite.ActivityListener;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.image.ImageSize;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.lang.reflect.Field;

public final class FullScreenLayout extends RelativeLayout implements View.OnClickListener,ViewPager.PageTransformer,ViewPager.OnPageChangeListener 
{
  /**
   * Package-private because FullScreenBackListener reads it to leave full-screen mode; dispose
   * sets it to null.
   */
  WDZoneRepeteeEx zone;
  private ActivityListener activityListener = null;
  private ViewPager pager;
  private ImageButton closeButton;
  private ImageButton previousButton;
  private ImageButton nextButton;
  /**
   * True only between a button-driven page change and the next idle scroll state, so finger swipes
   * keep the plain sliding motion.
   */
  boolean navigating = false;
  
  public FullScreenLayout(Context context, WDZoneRepeteeEx zone) {
    super(context);
    this.zone = zone;
    // Alpha 200 of 255 dims the window behind the overlay without hiding it.
    setBackgroundColor(Color.argb(200, 0, 0, 0));
    // A clickable view consumes the touches it receives, so taps on the dimmed area do not reach
    // the views underneath.
    setClickable(true);
    this.pager = new ViewPager(context);
    // Passing true draws pages in reverse order, so a page further to the right is drawn beneath
    // the one before it during the fade.
    this.pager.setPageTransformer(true, this);
    // Keeps one page on each side of the current one laid out, so the neighbouring page can
    // already be faded in.
    this.pager.setOffscreenPageLimit(1);
    this.pager.addOnPageChangeListener(this);
    
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(CENTER_IN_PARENT);
    this.pager.setAdapter(new RepetitionPagerAdapter(this));
    addView(this.pager, layoutParams);
    
    this.closeButton = new ImageButton(context);
    this.closeButton.setImageDrawable(ResourceLoader.loadDrawable(encodedStrings[2]));
    this.closeButton.setBackgroundDrawable(null);
    this.closeButton.setOnClickListener(this);
    layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(ALIGN_PARENT_TOP);
    layoutParams.addRule(ALIGN_PARENT_RIGHT);
    addView(this.closeButton, layoutParams);
    
    this.previousButton = new ImageButton(context);
    this.previousButton.setImageDrawable(ResourceLoader.loadDrawable(encodedStrings[1]));
    this.previousButton.setBackgroundDrawable(null);
    this.previousButton.setOnClickListener(this);
    layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(CENTER_VERTICAL);
    layoutParams.addRule(ALIGN_PARENT_LEFT);
    addView(this.previousButton, layoutParams);
    
    this.nextButton = new ImageButton(context);
    this.nextButton.setImageDrawable(ResourceLoader.loadDrawable(encodedStrings[3]));
    this.nextButton.setBackgroundDrawable(null);
    this.nextButton.setOnClickListener(this);
    layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(CENTER_VERTICAL);
    layoutParams.addRule(ALIGN_PARENT_RIGHT);
    addView(this.nextButton, layoutParams);
    
    // If the scroller field cannot be found or set, the error is logged and the pager keeps its
    // own scroller.
    try
    {
      // Replaces the pager's internal scroller through reflection
      Field scrollerField = ViewPager.class.getDeclaredField(encodedStrings[5]);
      scrollerField.setAccessible(true);
      scrollerField.set(this.pager, new AnimatedScroller(this, this.pager.getContext()));
    }
    catch (Exception e)
    {
      AssertionReporter.logWithCause(encodedStrings[4], e);
    }
    
    // The back-key listener is registered only when the zone has a parent window; otherwise
    // activityListener stays null and dispose has nothing to remove.
    WDFenetre fenetreMere = (WDFenetre)zone.getFenetreMere();
    if (fenetreMere != null)
    {
      this.activityListener = new FullScreenBackListener(this);
      fenetreMere.ajouterEcouteurActivite(this.activityListener);
    }
  }
  
  /**
   * Previous and next do nothing on the first and last page respectively; both set navigating
   * before scrolling so transformPage switches to the cross-fade.
   */
  public void onClick(View view)
  {
    if (view == this.closeButton) {
      this.zone.exitFullScreenMode();
    } else if (view == this.previousButton) {
      int current = this.pager.getCurrentItem();
      if (current > 0) {
        this.navigating = true;
        this.pager.setCurrentItem(current - 1, true);
      }
    }
    if (view == this.nextButton) {
      int current = this.pager.getCurrentItem();
      if (current < this.pager.getAdapter().getCount() - 1) {
        this.navigating = true;
        this.pager.setCurrentItem(current + 1, true);
      }
    }
  }
  
  /**
   * Position is the page's offset from the current page in page widths. During a button scroll, a
   * page between the outer limits gets a translation of -position times its width, which keeps it
   * over the centre while its alpha falls with distance: at 0.25 it is shifted back by a quarter
   * width and drawn at alpha 0.75. Pages at or past -1 and 1 are hidden.
   */
  public void transformPage(View view, float position) {
    if (!this.navigating)
    {
      // Clears what an earlier button scroll set, since the pager reuses these views for swipes.
      view.setTranslationX(0.0F);
      view.setAlpha(1.0F);
    } else if ((position <= -1.0F) || (position >= 1.0F))
    {
      view.setTranslationX(view.getWidth() * position);
      view.setAlpha(0.0F);
    } else if (position == 0.0F)
    {
      view.setTranslationX(view.getWidth() * position);
      view.setAlpha(1.0F);
    }
    else
    {
      view.setTranslationX(view.getWidth() * -position);
      view.setAlpha(1.0F - Math.abs(position));
    }
  }
  
  /**
   * The zone's row size is the lower bound for both the page size and its maximum.
   */
  public final void sizePage(LayoutBounds bounds, Record record)
  {
    int minWidth = this.zone.getRepetitionWidth();
    int minHeight = this.zone.getRepetitionHeight();
    int maxWidth;
    int maxHeight;
    // On screens of 7 inches or less the page may fill the pager; on larger screens it leaves out
    // the width of both arrow buttons and twice the close button's height.
    if (DisplayUtils.getScreenDiagonalInches() <= 7.0D) {
      maxWidth = Math.max(minWidth, this.pager.getWidth());    
      maxHeight = Math.max(minHeight, this.pager.getHeight());
    } else {
      // Leaves room for the navigation buttons
      maxWidth = Math.max(minWidth, this.pager.getWidth() - (this.previousButton.getWidth() + this.nextButton.getWidth())); 
      maxHeight = Math.max(minHeight, this.pager.getHeight() - this.closeButton.getHeight() * 2); 
    } 
    
    int width = minWidth;
    int height = minHeight;
    // Without a picture, or with one whose width or height is not positive, the page keeps the
    // row's minimum size.
    ImageSize picture = (ImageSize) record.getValue(encodedStrings[0]);
    if (picture != null)
    {
      int imageWidth = picture.getWidth();
      int imageHeight = picture.getHeight();
      if ((imageWidth > 0) && (imageHeight > 0))
      {
        // The picture size is turned into a row size, then clamped between the minimum and
        // maximum.
        int fullWidth = this.zone.toRepetitionWidth(imageWidth);
        int fullHeight = this.zone.toRepetitionHeight(imageHeight);
        width = Math.max(minWidth, Math.min(maxWidth, fullWidth));
        height = Math.max(minHeight, Math.min(maxHeight, fullHeight));
        // When clamping changed either side, the picture is scaled down to fit the space the row
        // leaves for its main control, keeping its aspect ratio. For a 1000 x 500 picture and 400
        // x 400 of space, scale = min(0.4, 0.8) = 0.4, giving 400 x 200 before conversion back to
        // a row size.
        if ((width != fullWidth) || (height != fullHeight))
        {
          Champ champPrincipal = this.zone.getChampPrincipal();
          if (champPrincipal != null)
          {
            int availableWidth = width - (this.zone.getRepetitionWidth() - champPrincipal._getLargeurInitiale());
            int availableHeight = height - (this.zone.getRepetitionHeight() - champPrincipal._getHauteurInitiale());
            double imageWidthValue = imageWidth;
            double imageHeightValue = imageHeight;
            double scale = Math.min(availableWidth / imageWidthValue, availableHeight / imageHeightValue);
            // A scale of 1 or more keeps the clamped size, so a picture is never enlarged here.
            if (scale < 1.0D)
            {
              width = this.zone.toRepetitionWidth((int)(imageWidthValue * scale));
              height = this.zone.toRepetitionHeight((int)(imageHeightValue * scale));
            }
          }
        }
      }
    }
    // The chosen size is passed together with the minimum and maximum.
    bounds.setBounds(width, height, minWidth, minHeight, maxWidth, maxHeight);
  }
  
  public final void dispose()
  {
    if (this.activityListener != null)
    {
      // The listener can only be found and removed through the zone's parent window, so it is kept
      // when the zone is already gone.
      if (this.zone != null)
      {
        WDFenetre fenetreMere = (WDFenetre)this.zone.getFenetreMere();
        if (fenetreMere != null) {
          fenetreMere.supprimerEcouteurActivite(this.activityListener);
        }
          
        this.activityListener = null;
      }
    }
    this.zone = null;
    this.closeButton = null;
    this.previousButton = null;
    this.nextButton = null;
    this.pager = null;
  }
  
  /**
   * Jumps without animation and without setting navigating, so the pages keep their plain,
   * untransformed look.
   */
  public final void goToPage(int position) {
    this.pager.setCurrentItem(position, false);
  }
  
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  /**
   * INVISIBLE rather than GONE keeps each button's space in the layout. With 3 pages, position 2
   * hides the next button and position 0 hides the previous one.
   */
  public void onPageSelected(int position)
  {
    this.previousButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
    this.nextButton.setVisibility(position < this.pager.getAdapter().getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
  }
  
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // sizePage reads the pager's and buttons' current sizes, so the pages are refreshed whenever
    // this layout's bounds change.
    if (changed) {
      ((RepetitionPagerAdapter)this.pager.getAdapter()).refreshViews();
    }
  }
  
  public void onPageScrollStateChanged(int state)
  {
    // The pager settling ends any button navigation, so later swipes are drawn without the fade.
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      this.navigating = false;
    }
  }

  private static final String[] encodedStrings; static { encodedStrings = new String[] { decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")) }; } private static String decodeChars(char[] chars)  { 
  	  final char[] key = { 78, 110, 62, 28, 54 }; 
  	  for (int i = 0, len = chars.length; i < len; ++i) { 
  	  	  final char c = chars[i]; 
  		  chars[i] = (char) (c ^ key[i%5]); 
  	  } 
  	  return new String(chars).intern(); 
  } 
  
  private static char[] toKeyedChars(String text) { 
	  final char[] chars = text.toCharArray(); 
    if(chars.length == 1){ 
    	chars[0] ^= 54; 
    } 
    return chars; 
  }
}
