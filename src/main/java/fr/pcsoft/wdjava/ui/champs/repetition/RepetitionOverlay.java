/*
 * Holds the fields of a caching renderer's row as an invisible view, with bottom padding equal to
 * the zone's horizontal separator stroke width. Its layout and invalidation methods do nothing, so
 * changes in its children neither relayout nor redraw it and do not reach its parents. relayout is
 * the only way here to ask for a layout, by calling the parent class directly.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewParent;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampView;

import java.util.Iterator;

public class RepetitionOverlay extends ChampView 
{
  private static final String encodedTag = decodeChars(toKeyedChars("")); 
  final CachingZRRenderer renderer;

  public RepetitionOverlay(CachingZRRenderer renderer, Context context)
  {
    super(context);
    this.renderer = renderer;
    setVisibility(INVISIBLE);
    setBackgroundDrawable(null);
    Paint separatorPaint = renderer.zoneRepetee.getPaintHorizontalSeparator();
    if (separatorPaint != null) {
      setPadding(0, 0, 0, (int)separatorPaint.getStrokeWidth());
    }
  }
 
  public void addComponents(Iterator<Champ> iterator) 
  {
    // Children are expected to be added once, to an empty overlay; the assertion reports a second
    // call.
    AssertionReporter.assertEqual(getChildCount(), 0L, encodedTag);
    while (iterator.hasNext()) {
      addView(iterator.next().getCompConteneur());
    }
  }
  
  public void relayout() {
    // Calls the parent class, since this class's own requestLayout override does nothing.
    super.requestLayout();
  }
  
  public void requestLayout() {}
  
  public void forceLayout() {}
  
  public void invalidate() {}
  
  public void invalidate(Rect dirty) {}
  
  public void invalidate(int left, int top, int right, int bottom) {}
  
  /**
   * Returning null ends the walk up the parent chain, so an invalidated child does not redraw any
   * ancestor.
   */
  public ViewParent invalidateChildInParent(int[] location, Rect dirty)
  {
    return null;
  }
  
  public void invalidateDrawable(Drawable drawable) {}
  
  public void refresh() {}

  private static String decodeChars(char[] chars) 
  { 
  	  final char[] key = { 25, 86, 127, 23, 79 }; 
  	  for (int i = 0, len = chars.length; i < len; ++i) {  
  	  	  final char c = chars[i]; 
  		  chars[i] = (char) (c ^ key[i%5]); 
  	  } 
  	  return new String(chars).intern(); 
  } 
  
  private static char[] toKeyedChars(String text) 
  { 
  	  final char[] chars = text.toCharArray(); 
  	  if(chars.length == 1){ 
  	  	  chars[0] ^= 79; 
  	  } 
  	  return chars; 
  }
}
