/*
 * Displays a PDF document as a scrollable, zoomable Android view that paints each page from
 * low-resolution whole-page images and fixed-size bitmap tiles rendered on a background thread. A
 * document is loaded synchronously or asynchronously through PdfLoader, then attached once the
 * view has a non-zero size; a PageRenderer built on renderThread lays out the pages. The scroll
 * offsets and zoom decide which pages and tiles are visible. relayout cancels stale renders and
 * requests images for the visible range, and finished bitmaps come back through updateBitmap into
 * the cache. onDraw then paints white page backgrounds, the cached images, annotations and
 * selection, and finally the tooltip overlay. reset closes the document and renderer, while
 * release also stops the render thread and drops the view's helpers.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.view.View;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppSettings;
import fr.pcsoft.wdjava.core.application.ConfigScope;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.math.RoundingUtils;
import fr.pcsoft.wdjava.pdf.FitMode;
import fr.pcsoft.wdjava.pdf.Orientation;
import fr.pcsoft.wdjava.pdf.PageImage;
import fr.pcsoft.wdjava.pdf.PageRenderer;
import fr.pcsoft.wdjava.pdf.PdfDocument;
import fr.pcsoft.wdjava.pdf.PdfException;
import fr.pcsoft.wdjava.pdf.PdfListener;
import fr.pcsoft.wdjava.pdf.PdfLoader;
import fr.pcsoft.wdjava.pdf.PdfSource;
import fr.pcsoft.wdjava.pdf.DisplayOptions;
import fr.pcsoft.wdjava.pdf.TextPage;
import fr.pcsoft.wdjava.pdf.ViewUpdateListener;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Point;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.PointF;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.RectF;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Size;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.SizeF;

import java.util.ArrayList;
import java.util.List;

/**
 * Le composant PdfView.
 */
public class PdfView extends View implements PdfListener, ViewUpdateListener, StatusListener
{
   /**
    * La taille de base d'une tuile.
    */
   private static final int TILE_SIZE=256;

   private static final int PAGE_LIMIT=2;

   /**
    * Le facteur d'échelle en zoom minimum
    */
   private static final float MIN_ZOOM=.1f;

   /**
    * Le facteur d'échelle en zoom maximum
    */
   private static final float MAX_ZOOM=10.0f;

   /**
    * Le facteur de zoom par défaut : 100%
    */
   private static final float DEFAULT_ZOOM=1.0f;

   /**
    * Bit in flags that isAntiAlias tests and setAntiAlias toggles.
    */
   private static final int FLAG_ENABLED=0x0001;

   private static final int FLAG_VISIBLE=0x0001;

   /**
    * L'espacement entre les pages
    */
   private static final int PAGE_SPACING=DisplayUtils.SPACING;

   /**
    * les marges autour de la zone visible en mode défilement lors du calcul des pages à afficher.
    */
   private static final int SCROLL_MARGIN=DisplayUtils.MARGIN;

   /**
    * Fraction of the page size, in page units, used as the render size of the whole-page images
    * that updateVisibleTiles requests before any tiles; being static and mutable, a change applies
    * to every instance.
    */
   public static float THUMBNAIL_SCALE=0.3f;

   /**
    * Couleur de surlignage de la sélection.
    */
   static final int HIGHLIGHT_COLOR=0xFF81C2FF;

   /**
    * Les drawables permettant d'afficher le helper de la sélection.
    */
   Drawable leftHandle,rightHandle;

   /**
    * Context menu whose pending action stopScroll cancels when the selection becomes empty;
    * release frees it and sets it to null.
    */
   PdfContextMenu scroller=null;

   /**
    * Bit set holding the anti-aliasing state.
    */
   private int flags=0;
   /**
    * Created lazily in onDraw while anti-aliasing is on; setAntiAlias sets it to null so the next
    * draw builds it again only if anti-aliasing is still enabled.
    */
   private DrawFilter drawFilter=null;

   /**
    * Scale from page units to view pixels, applied by scaleToZoom; applyZoom clamps it between a
    * layout-dependent minimum and MAX_ZOOM.
    */
   float zoom=DEFAULT_ZOOM;
   /**
    * Canvas translation of the whole document in view pixels: zero or negative when the document
    * is larger than the view, positive only when setScrollPosition centers a smaller document.
    */
   float offsetX=0;
   float offsetY=0;

   /**
    * Index of the page under the top-left corner of the visible area, updated by
    * setScrollPosition.
    */
   private int currentPage=0;

   /**
    * Lays out pages, maps positions to pages and renders bitmaps; stays null until attachDocument
    * runs on a sized view, and reset sets it back to null.
    */
   PageRenderer pageManager=null;
   PdfDocument document=null;

   /**
    * Only cleared here: the document and page events reset it, and reset cancels it with
    * interruption.
    */
   private AsyncTask pendingTask=null;
   /**
    * Background looper handed to PageRenderer; created on the first document event, reused for
    * later documents, and quit in release.
    */
   private HandlerThread renderThread=null;
   /**
    * Inclusive page range computed by updateVisibleTiles; -1 means nothing is visible, and
    * drawPages draws nothing while the first index is negative.
    */
   int firstVisiblePage=-1;
   int lastVisiblePage=-1;
   private FitMode fitMode=FitMode.WIDTH;

   /**
    * L'animation de zoom en cours.
    */
   private ScrollAnimator animator=null;

   /**
    * L'écouteur des gestures.
    */
   TouchHandler touchHandler=new TouchHandler(this);

   /**
    * L'objet permettant la gestion de la sélection.
    */
   PageRange2 selection;

   /**
    * Per-page text rectangles of the current selection in page coordinates; updateSelection
    * rebuilds them and drawPages paints them.
    */
   SparseArray<List<RectF>> selectionRects=null;

   /**
    * Annotations grouped by page index; addAnnotation creates the array lazily, and
    * clearAnnotations and reset set it to null.
    */
   private SparseArray<List<PageRects>> annotations=null;

   /**
    * Rendered images: updateBitmap puts those whose isVisible flag is set into the retained set
    * and all others into the regular set, which relayout demotes and requestTile tries to reuse.
    */
   private PdfPageCache bitmapCache=new PdfPageCache();
   /**
    * Scratch rectangles reused on every draw so painting allocates nothing.
    */
   private Rect destRect=new Rect();
   private Rect srcRect=new Rect();
   private Paint paint=new Paint();
   /**
    * Read once per instance from the debug settings; when true, drawTile outlines images whose
    * isVisible flag is clear, in red on even pages and blue on odd ones.
    */
   private boolean debugMode=AppSettings.getBooleanProperty(ConfigScope.DEBUG,STRINGS[4],false);

   /**
    * When true, relayout schedules a delayed SelectionPoller; selectText clears it for a
    * programmatic range, and updateSelection sets it again.
    */
   boolean updatePending=true;

   /**
    * Tooltip drawn over the pages: it shows the zoom percent during a gesture and the page number
    * otherwise. attachDocument creates it and reset releases it.
    */
   Tooltip overlay;

   /**
    * Constructeur du{@link PdfView}
    *
    * @param context
    *           Le contexte Android.
    */
   public PdfView(Context context)
   {
      super(context);

      touchHandler.init();

      // Both selection handles are tinted with HIGHLIGHT_COLOR so they match the translucent fill
      // drawn under the selected text.
      leftHandle=ResourceLoader.loadDrawable(STRINGS[5]);
      BitmapHelper.tint(leftHandle,HIGHLIGHT_COLOR);
      rightHandle=ResourceLoader.loadDrawable(STRINGS[3]);
      BitmapHelper.tint(rightHandle,HIGHLIGHT_COLOR);

      // Registers this view as the selection's listener so that range changes reach it.
      selection=new PageRange2();
      selection.setListener(this);
   }

   /**
    * Libère les ressources associées au viewer PDF.
    */
   public void release()
   {
      // reset runs while the cache, touch handler and selection still exist, because it clears the
      // cache, calls cancelPending on the touch handler and clears the selection range.
      drawFilter=null;
      reset();
      bitmapCache=null;

      if(renderThread!=null)
      {
         // quitSafely exists only from Jelly Bean MR2 (API 18), so older devices use quit, which
         // discards every pending render message.
         if(!DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2))
         {
            renderThread.quit();
         }
         else
         {
            renderThread.quitSafely();
         }
      }
      destRect=null;
      srcRect=null;
      paint=null;

      if(touchHandler!=null)
      {
         touchHandler.release();
         touchHandler=null;
      }
      leftHandle=null;
      rightHandle=null;

      if(selection!=null)
      {
         selection.removeListener();
         selection=null;
      }

      if(scroller!=null)
      {
         scroller.release();
         scroller=null;
      }
   }

   /**
    * Définit le mode de zoom courant du document.
    *
    * @param mode
    *           Mode de de zoom à appliquer
    */
   public final void setZoomMode(int mode)
   {
      // Negative codes pick a fit mode (-3 width, -2 height, -1 both); any other value is a
      // percentage with no fit, e.g. 150 gives zoom 1.5.
      FitMode fitMode;
      float zoom=1.0f;
      switch(mode)
      {
         case -3:
            fitMode=FitMode.WIDTH;
            break;
         case -2:
            fitMode=FitMode.HEIGHT;
            break;
         case -1:
            fitMode=FitMode.BOTH;
            break;

         default:
            fitMode=FitMode.NONE;
            zoom=mode/100.0f;
      }

      // The fit mode is applied first because it lays the pages out again; then, if needed, the
      // zoom is applied around the view center, so a fit code also brings the zoom back to 1.
      if(fitMode!=this.fitMode)
      {
         setFitMode(fitMode);
      }

      if(zoom!=this.zoom)
      {
         applyZoom(zoom,getWidth()/2,getHeight()/2);
      }
   }

   /**
    * Ajoute une annotation au document.
    *
    * @param pageNumber Page dans laquelle ajouter l'annotation
    * @param offset Décalage en caractères de l'annotation
    * @param count Nombre de caractères dans l'annotation
    * @param color Couleur de l'annotation
    * @return true si l'annotation a été ajoutée.
    */
   public final boolean addAnnotation(int pageNumber,int offset,int count,int color)
   {
      // Nothing is stored without a loaded document and renderer; entries are kept per page
      // number, and a duplicate is appended again rather than merged.
      boolean bRet=false;
      if((document!=null)&&(pageManager!=null))
      {
         PageRects annotation=new PageRects(pageNumber,offset,count,color);
         if(annotations==null)
         {
            annotations=new SparseArray<List<PageRects>>();
         }

         List<PageRects> pageAnnotations=annotations.get(pageNumber);
         if(pageAnnotations==null)
         {
            pageAnnotations=new ArrayList<PageRects>();
            annotations.put(pageNumber,pageAnnotations);
         }

         pageAnnotations.add(annotation);
         invalidate();
         bRet=true;
      }
      return bRet;
   }

   /**
    * Counts the TILE_SIZE tiles needed on each axis at the current zoom; the expression reduces to
    * ceil(pageSize*zoom/TILE_SIZE), e.g. a page 612 units wide at zoom 1 gives ceil(2.39)=3
    * columns.
    */
   public WDGraphicObjects.Size getTileGridSize(TextPage page)
   {
      WDGraphicObjects.SizeF pageSize=page.getPageSize();

      float w1=1.0f/pageSize.getWidth();
      float h1=1.0f/pageSize.getHeight();

      return new Size(RoundingUtils.ceil(1/(TILE_SIZE*w1/zoom)),RoundingUtils.ceil(1/(TILE_SIZE*h1/zoom)));
   }

   /**
    * Définit l'écouteur pour les gestures.<br/>
    *
    * @param l
    *           l
    */
   @Override
   public void setOnTouchListener(OnTouchListener listener)
   {
      // Only the touch handler itself is registered with the framework; any other listener is
      // stored inside the handler, which receives the events first.
      if(listener!=touchHandler)
      {
         touchHandler.setListener(listener);
      }
      else
      {
         super.setOnTouchListener(listener);
      }
   }

   /**
    * Rebuilds the highlight rectangles for every page in the range: the start page runs from the
    * start offset to its end, the end page from 0 to the inclusive end offset, and pages between
    * are taken whole; e.g. start (2,10) and end (3,4) cover characters 10 onward on page 2 and
    * 0..4 on page 3.
    */
   @Override
   public void updateSelection()
   {
      if(selectionRects==null)
      {
         selectionRects=new SparseArray<List<RectF>>();
      }
      else
      {
         selectionRects.clear();
      }

      if(selection.hasRange())
      {
         int start=selection.getStartIndex();
         int end=selection.getEndIndex();
         for(int i=start;i<=end;i++)
         {
            TextPage page=pageManager.getPage(i);
            if(page!=null)
            {
               int offset=0;
               int count=0;

               if(i==start)
               {
                  offset=selection.getStartOffset();
                  if(i==end)
                  {
                     // End offsets are inclusive, hence +1: start 5 and end 9 give 5 characters.
                     count=selection.getEndOffset()-offset+1;
                  }
                  else
                  {
                     count=page.getCharCount()-offset;
                  }
               }
               else if(i==end)
               {
                  count=selection.getEndOffset()+1;
               }
               else
               {
                  count=page.getCharCount();
               }

               selectionRects.put(i,page.getTextRects(offset,count));
            }
         }
      }
      else
      {
         // With no range, the context menu's pending action is cancelled.
         stopScroll();
      }

      // Setting the flag makes the next relayout schedule the poller again.
      updatePending=true;
      invalidate();
   }

   @Override
   protected void onSizeChanged(int w,int h,int oldw,int oldh)
   {
      // Touch state and zoom animations are cancelled before the pages are laid out for the new
      // size, since their positions were computed for the old one.
      super.onSizeChanged(w,h,oldw,oldh);
      cancelPending();
      refresh();
   }

   private void refresh()
   {
      if(pageManager!=null)
      {
         // The renderer recomputes page sizes for the fit mode and content size. If clamping the
         // current offsets changes nothing, setScrollPosition only invalidated, so relayout is
         // called to request images for the new layout.
         pageManager.layout(fitMode,getViewWidth(),getViewHeight());

         if(!setScrollPosition(offsetX,offsetY))
         {
            relayout();
         }
      }
   }

   /**
    * Width inside the horizontal padding, used by all layout, clamping and fit calculations.
    */
   public final int getViewWidth()
   {
      return getWidth()-getPaddingLeft()-getPaddingRight();
   }

   public final int getViewHeight()
   {
      return getHeight()-getPaddingTop()-getPaddingBottom();
   }

   @Override
   protected void onDraw(Canvas canvas)
   {
      super.onDraw(canvas);
      // The filter turns on anti-aliasing and bitmap filtering for everything drawn on this
      // canvas.
      if((drawFilter==null)&&isAntiAlias())
      {
         drawFilter=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
      }
      if(drawFilter!=null)
      {
         canvas.setDrawFilter(drawFilter);
      }
      if(pageManager!=null)
      {
         int ll=getPaddingLeft();
         int rr=getPaddingRight();
         int tt=getPaddingTop();
         int bb=getPaddingBottom();

         // The saved state lets the finally block undo the padding clip and document translation
         // even if drawing throws, so the overlay is drawn in plain view coordinates.
         int n=canvas.save();
         try
         {
            if((ll!=0)||(rr!=0)||(tt!=0)||(bb!=0))
            {
               canvas.clipRect(ll,tt,getWidth()-rr,getHeight()-bb);
            }

            canvas.translate(offsetX,offsetY);

            int sz=pageManager.getPageCount();
            // Backgrounds are drawn from the first visible page onward, and the loop stops at the
            // first page that is missing or lies wholly outside the view.
            for(int i=Math.max(0,firstVisiblePage);i<sz;i++)
            {
               if(!drawPageBackground(canvas,i))
               {
                  break;
               }
            }

            // Retained images are painted before the regular set, so regular tiles drawn
            // afterwards cover them wherever both exist.
            List<PageImage> images=bitmapCache.getRetained();
            for(PageImage image:images)
            {
               drawTile(canvas,image);
            }

            images=bitmapCache.snapshot();
            for(PageImage image:images)
            {
               drawTile(canvas,image);
            }

            // Annotations and selection are painted last so they sit on top of the page bitmaps.
            drawPages(canvas);
         }
         finally
         {
            canvas.restoreToCount(n);
         }

         if(overlay!=null)
         {
            overlay.draw(canvas);
         }
      }
   }

   @Override
   public void onStatus(String status)
   {
   }

   @Override
   public void onPageEvent(PdfException state)
   {
      // loadDocument also calls this with the load failure; the only effect is to clear the
      // pending task reference.
      pendingTask=null;
   }

   @Override
   public void onDocumentEvent(PdfDocument document)
   {
      // Expects reset to have released any previous renderer. The render thread is created once
      // and started only if it is not alive, so the same thread serves every later document.
      pendingTask=null;
      AssertionReporter.assertNull(pageManager,STRINGS[9]);

      if(renderThread==null)
      {
         renderThread=new HandlerThread(STRINGS[10]);
      }
      if(!renderThread.isAlive())
      {
         renderThread.start();
      }

      attachDocument(document);
   }


   /**
    * Efface toutes les annotations du document.
    */
   public final void clearAnnotations()
   {
      if(annotations!=null)
      {
         annotations.clear();
         annotations=null;
      }
      invalidate();
   }

   /**
    * Positionne le document sur la visionneuse.
    *
    * @param pageIndex
    *           Index de la page
    * @param smooth
    *           Si true, le défilement est effectué de façon progressive.
    */
   public final void scrollToPage(int pageIndex,boolean smooth)
   {
      if(document==null)
      {
         return;
      }

      // Returns silently when the page number maps to no index.
      int index=pageManager.toPageIndex(pageIndex);
      if(index<0)
      {
         return;
      }

      // When the renderer reports a change, every cached bitmap is dropped because it was rendered
      // for the old page geometry. The offsets are then clamped, and relayout is called only if
      // the clamp left them unchanged.
      if(pageManager.rotatePage(index,smooth,fitMode,getViewWidth(),getViewHeight()))
      {
         bitmapCache.clearAll();

         if(!setScrollPosition(offsetX,offsetY))
         {
            relayout();
         }
      }
   }

   /**
    * Positionne le document à une page donnée.
    *
    * @param page
    *           Page à laquelle le document sera positionné.
    */
   public final void goToPage(int page)
   {
      // Position -1 scrolls to the start of the page without bringing any character into view.
      scrollToRect(page,-1,0);
   }

   /***
    * Retourne le nombre de pages existant pour le document en cours.
    *
    * @return Le nombre de pages.
    */
   public final int getPageCount()
   {
      return (pageManager!=null? pageManager.getPageCount():0);
   }

   /**
    * Positionne le document sur la page concernée par le caractère spécifié.
    *
    * @param page
    *           Page sur laquelle rechercher les caractères.
    * @param position
    *           Position dans la page à laquelle en déplacer la visionneuse.
    * @param count
    *           Nombre de caractères à prendre en compte.
    */
   public final void scrollToRect(int page,int position,int count)
   {
      if(pageManager==null)
      {
         return;
      }

      // Annule toute animation.
      cancelPending();

      int pageIndex=pageManager.toPageIndex(page);
      // Same page with no character position: nothing to do.
      if((currentPage==pageIndex)&&(position<0))
      {
         return;
      }

      // Positive distances scrolled; the stored offsets are negative translations.
      float offX=Math.abs(offsetX);
      float offY=Math.abs(offsetY);

      TextPage englobingPage=pageManager.getPage(pageIndex);
      PointF offset=englobingPage.getOffset();
      float pageX=scaleToZoom(offset.getX());
      float pageY=scaleToZoom(offset.getY());

      // On centre la page
      float destX,destY;
      // Along the scroll axis the target is the page's scaled offset (page 0 goes to 0); the other
      // axis keeps its current scroll.
      if(pageManager.isVertical())
      {
         destY=(pageIndex!=0? pageY:0);
         destX=offX;
      }
      else
      {
         destX=(pageIndex!=0? pageX:0);
         destY=offY;
      }

      // On vérifie s'il faut amener les caractères dans la zone visible
      if((position>=0)&&(count>0))
      {
         // Vertical check: if the character's bottom is below the view, or its top above it, the
         // scroll is moved so that edge lands on the view's middle. E.g. h=1000, offY=0, bottom at
         // 1500 gives offY=1000, so 1500 is the center of 1000..2000.
         RectF charRect=englobingPage.getCharRect(position);
         if(charRect!=null)
         {
            int h=getViewHeight();

            float start=englobingPage.toPageUnits(charRect.getTop(),zoom);
            float end=englobingPage.toPageUnits(charRect.getBottom(),zoom)+pageY;
            float yStart=offY+h;
            if(end>yStart)
            {
               offY=offY+(end-yStart)+h/2f;
            }
            else
            {
               start+=pageY;
               if(start<offY)
               {
                  offY=start-h/2f;
               }
            }
            // The adjusted scroll replaces the page-top target, so a character already visible
            // keeps the current vertical position.
            destY=offY;

            // Horizontal check, only for runs of two or more characters: scroll just enough to
            // show the last character's right edge, or align the first character's left edge with
            // the view's left edge.
            if(count>1)
            {
               RectF lastRect=englobingPage.getCharRect(position+count-1);
               if(lastRect!=null)
               {
                  int w=getViewWidth();
                  start=englobingPage.toPageUnits(charRect.getLeft(),zoom);

                  end=englobingPage.toPageUnits(lastRect.getRight(),zoom)+pageX;
                  float xEnd=offX+w;
                  if(end>xEnd)
                  {
                     offX+=end-xEnd;
                  }
                  else
                  {
                     start+=pageX;
                     if(start<offX)
                     {
                        offX=start;
                     }
                  }
                  destX=offX;
               }
            }
         }
      }

      // Negated back into translations; setScrollPosition clamps them to the document bounds.
      setScrollPosition(-destX,-destY);
   }

   /**
    * Positionne le scroll du document.
    *
    * @param newOffsetX
    *           La  position de defilement courante horizontale.
    * @param newOffsetY
    *           La position de defilement courante verticale.
    * @return true si la position du scroll a été modifiée.
    */
   boolean setScrollPosition(float newOffsetX,float newOffsetY)
   {
      // Each axis is treated alike: a document smaller than the view is centered, a positive
      // offset is clamped to 0, an offset that would leave empty space past the end is clamped to
      // view minus document size, and anything else is kept. E.g. document 3000 px, view 1000,
      // request -2500 gives -2000.
      boolean horizontal=pageManager.isHorizontal();

      float x=0;
      float y=0;
      if(horizontal)
      {
         float w=scaleToZoom(pageManager.getTotalWidth());
         float viewSize=getViewWidth();
         if(w<viewSize)
         {
            x=(viewSize-w)/2f;
         }
         else if(newOffsetX>0)
         {
            x=0;
         }
         else if((newOffsetX+w)<viewSize)
         {
            x=viewSize-w;
         }
         else
         {
            x=newOffsetX;
         }

         viewSize=getViewHeight();
         w=scaleToZoom(pageManager.getTotalHeight());
         if(w<viewSize)
         {
            y=(viewSize-w)/2f;
         }
         else if(newOffsetY>0)
         {
            y=0;
         }
         else if((newOffsetY+w)<viewSize)
         {
            y=-w+viewSize;
         }
         else
         {
            y=newOffsetY;
         }
      }
      else
      {
         // In vertical layout the scroll extent is the sum of page heights and the cross extent is
         // the total width.
         float h=scaleToZoom(pageManager.getSumHeight());
         float viewSize=getViewHeight();
         if(h<viewSize)
         {
            y=(viewSize-h)/2f;
         }
         else if(newOffsetY>0)
         {
            y=0;
         }
         else if((newOffsetY+h)<viewSize)
         {
            y=viewSize-h;
         }
         else
         {
            y=newOffsetY;
         }

         float w=getViewWidth();
         h=scaleToZoom(pageManager.getTotalWidth());
         if(h<w)
         {
            x=(w-h)/2f;
         }
         else if(newOffsetX>0)
         {
            x=0;
         }
         else if((newOffsetX+h)<w)
         {
            x=-h+w;
         }
         else
         {
            x=newOffsetX;
         }
      }

      boolean changed=((offsetX!=x)||(offsetY!=y));
      boolean layout=false;
      if(changed)
      {
         offsetX=x;
         offsetY=y;

         // The page at the top-left corner of the visible area becomes currentPage.
         TextPage page=pageManager.findPageAt((offsetX<0? -offsetX:0),(offsetY<0? -offsetY:0),zoom);

         AssertionReporter.assertNotNull(page,STRINGS[8]);
         if(page!=null)
         {
            currentPage=page.getPageIndex();
         }

         // During a gesture the tooltip shows the zoom percent; otherwise it shows the 1-based
         // number of the page at the view center and the page count.
         if(touchHandler.isGestureActive())
         {
            overlay.setText(StringUtils.format(STRINGS[7],new String[] {String.valueOf(getZoomPercent())}));
         }
         else
         {
            page=pageManager.findPageAt((offsetX<0? -offsetX+getWidth()/2f:0),(offsetY<0? -offsetY+getHeight()/2f:0),zoom);
            if(page!=null)
            {
               overlay.setText(StringUtils.format(STRINGS[6],new String[] {String.valueOf(page.getPageIndex()+1),String.valueOf(pageManager.getPageCount())}));
            }
         }

         // New images are requested only outside gestures; during a gesture the view just redraws,
         // scaling the existing bitmaps to the new zoom.
         layout=!touchHandler.isGestureActive();
      }

      if(layout)
      {
         relayout();
      }
      else
      {
         invalidate();
      }

      return changed;
   }

   private void setFitMode(FitMode mode)
   {
      // A new mode cancels touch and animation state and lays the pages out again; setting the
      // current mode does nothing.
      if(fitMode!=mode)
      {
         fitMode=mode;

         cancelPending();
         refresh();
      }
   }

   /**
    * Fills the page's rectangle in white and returns true, or returns false if the page does not
    * exist or lies wholly outside the view, which ends onDraw's loop.
    */
   private boolean drawPageBackground(Canvas canvas,int index)
   {
      TextPage page=pageManager.getPage(index);
      if(page==null)
      {
         return false;
      }

      SizeF size=page.getPageSize();
      PointF offset=page.getOffset();
      float offX=scaleToZoom(offset.getX());
      float offY=scaleToZoom(offset.getY());
      int ll=getPaddingLeft();
      int tt=getPaddingTop();
      // The rectangle is relative to the padding origin; the page offset is applied by translating
      // the canvas.
      destRect.set(ll,tt,(int)scaleToZoom(size.getWidth())+ll,(int)scaleToZoom(size.getHeight())+tt);

      float dx=offX+offsetX;
      float dy=offY+offsetY;
      // Adding the page offset and the scroll offset puts the rectangle in view coordinates for
      // the off-screen test.
      if(((dx+destRect.left)>=getWidth())||((destRect.right+dx)<=0)||((dy+destRect.top)>=getHeight())||((destRect.bottom+dy)<=0))
      {
         return false;
      }

      canvas.translate(offX,offY);
      try
      {
         paint.setStyle(Paint.Style.FILL);
         paint.setColor(0xffffffff);
         canvas.drawRect(destRect,paint);
      }
      finally
      {
         canvas.translate(-offX,-offY);
      }
      return true;
   }

   /**
    * Draws one cached bitmap scaled into its place on its page; missing or recycled bitmaps are
    * skipped.
    */
   private void drawTile(Canvas canvas,PageImage image)
   {
      Bitmap b=image.getBitmap();
      if((b==null)||b.isRecycled())
      {
         return;
      }

      int ll=getPaddingLeft();
      int tt=getPaddingTop();
      TextPage englobingPage=pageManager.getPage(image.getPageNumber());
      SizeF pageSize=englobingPage.getPageSize();
      PointF offset=englobingPage.getOffset();
      float offX=scaleToZoom(offset.getX());
      float offY=scaleToZoom(offset.getY());

      Rect dstRect=destRect;
      RectF rc=image.getRect();
      // An image without a rect covers the whole page; otherwise the rect is a fraction of the
      // page, e.g. left 0.5 on a page 600 units wide at zoom 2 starts 600 px in.
      if(rc==null)
      {
         dstRect.set(ll,tt,(int)scaleToZoom(pageSize.getWidth())+ll,(int)scaleToZoom(pageSize.getHeight())+tt);
      }
      else
      {
         float left=scaleToZoom(rc.getLeft()*pageSize.getWidth())+ll;
         float top=scaleToZoom(rc.getTop()*pageSize.getHeight())+tt;
         dstRect.set((int)left,(int)top,(int)(left+scaleToZoom(rc.getWidth()*pageSize.getWidth())),(int)(top+scaleToZoom(rc.getHeight()*pageSize.getHeight())));
      }

      float dx=offX+offsetX;
      float dy=offY+offsetY;
      // Images wholly outside the view are not drawn.
      if(((dx+dstRect.left)>=getWidth())||((dstRect.right+dx)<=0)||((dy+dstRect.top)>=getHeight())||((dstRect.bottom+dy)<=0))
      {
         return;
      }

      canvas.translate(offX,offY);
      try
      {
         Rect srcRect=this.srcRect;
         srcRect.set(0,0,b.getWidth(),b.getHeight());
         canvas.drawBitmap(b,srcRect,dstRect,paint);

         if(debugMode&&(!image.isVisible() ))
         {
            if(image.getPageNumber()%2==0)
            {
               paint.setColor(0xffff0000);
            }
            else
            {
               paint.setColor(0xff0000ff);
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(dstRect,paint);
         }
      }
      finally
      {
         canvas.translate(-offX,-offY);
      }
   }

   /**
    * Charge un nouveau document
    *
    * @param source Source du document PDF à charger
    * @throws PdfException en cas de problème de chargement
    */
   public final void loadDocument(PdfSource source) throws PdfException
   {
      // With reload set, the current document is dropped and loading continues in the background,
      // ending in onDocumentEvent or onPageEvent. Otherwise the load runs on this thread and reset
      // happens only after it succeeds, so a failure leaves the current document displayed.
      if(source.reload)
      {
         reset();
         invalidate();

         PdfLoader.loadAsync(source,this);
      }
      else
      {
         try
         {
            PdfDocument doc=PdfLoader.load(source);
            reset();
            onDocumentEvent(doc);
         }
         catch(PdfException e)
         {
            onPageEvent(e);
            // The failure is rethrown as a new PdfException that carries only the message.
            throw new PdfException(e.getMessage());
         }
      }
   }

   /**
    * Retourne le document actuellement chargé.
    *
    * @return Le document chargé.
    */
   public final PdfDocument getDocument()
   {
      return document;
   }

   /**
    * Retourne l'index du caractère situé à la position de défilement courante.
    *
    * @return L'index du caractère, -1 si aucun.
    */
   public final int getPageIndexAtCenter()
   {
      // Hit-tests the current page at the scroll position and returns the index it yields, or -1
      // without a document or page.
      int index=-1;
      if(document!=null)
      {
         TextPage page=pageManager.getPage(currentPage);
         if(page!=null)
         {
            PointF offset=page.getOffset();
            SizeF size=page.getPageSize();

            float offX=Math.abs(offsetX);
            float offY=Math.abs(offsetY);
            index=page.hitTestChar(offX-offset.getX(),offY-offset.getY(),zoom,(int)size.getWidth(),(int)size.getHeight());
         }
      }

      return index;
   }

   /**
    * Retourne le zoom en pourcentage du document.
    *
    * @return Pourcentage du zoom.
    */
   public final int getZoomPercent()
   {
      // In a fit mode the percentage is multiplied by the ratio of the total layout width to the
      // widest page, e.g. zoom 1 with total 800 and widest 400 reports 200.
      if(fitMode!=FitMode.NONE)
      {
         return Math.round(zoom*100*(pageManager.getTotalWidth()/pageManager.getWidestPageWidth()));
      }

      return Math.round(zoom*100);
   }

   private void attachDocument(PdfDocument doc)
   {
      // Requires that reset has already released the previous renderer and document.
      AssertionReporter.assertTrue((pageManager==null)&&(document==null),STRINGS[0]);
      document=doc;

      // The renderer needs real content dimensions, so it is created only after a layout with
      // non-zero size.
      if(ViewCompat.isLaidOut(this)&&(getWidth()!=0)&&(getHeight()!=0))
      {
         pageManager=new PageRenderer(doc,renderThread.getLooper(),this);

         // Pages are laid out vertically and continuously, with fixed spacing and the current fit
         // mode, starting at page 0.
         DisplayOptions params=new DisplayOptions();
         params.viewSize=new Size(getViewWidth(),getViewHeight());
         params.orientation=Orientation.VERTICAL;
         params.pageSpacing=PAGE_SPACING;
         params.fitMode=fitMode;
         params.continuous=true;
         params.startPage=0;

         try
         {
            pageManager.load(params);
            goToPage(params.startPage);

            overlay=new Tooltip(new RedrawListener(this));
            overlay.setPosition(DisplayUtils.MARGIN,DisplayUtils.MARGIN);

            relayout();
         }
         catch(PdfException e)
         {
            // A load failure is only passed to onStatus, so the overlay is not created and
            // relayout is skipped.
            onStatus(e.getMessage());
         }
      }
      else
      {
         // La vue n'est pas encore dimensionnée : on réessaie plus tard.
         MainThread.getHandler().post(new DocumentCheck(this,doc));
      }
   }

   /**
    * Index de la page courante.
    *
    * @return L'index de la page courante.
    */
   public final int getCurrentPage()
   {
      return(document!=null? currentPage:0);
   }

   @Override
   public void computeScroll()
   {
      super.computeScroll();

      // Forwards the framework's per-frame scroll callback to the touch handler.
      touchHandler.computeScroll();
   }

   /**
    * Convertit un rectangle de la page en coordonnées de la vue.
    *
    * @param page Page contenant le rectangle
    * @param rect Rectangle à convertir
    * @return Le rectangle dans les coordonnées de la vue.
    */
   public RectF toViewRect(TextPage page,RectF rect)
   {
      // Scales each edge by the zoom through toPageUnits, then adds the page's scaled offset and
      // the scroll offset (dx and dy hold them negated); padding is not added.
      PointF offset=page.getOffset();
      float dx=-offsetX-scaleToZoom(offset.getX());
      float dy=-offsetY-scaleToZoom(offset.getY());
      return new RectF(page.toPageUnits(rect.getLeft(),zoom)-dx,page.toPageUnits(rect.getTop(),zoom)-dy,page.toPageUnits(rect.getRight(),zoom)-dx,page.toPageUnits(rect.getBottom(),zoom)-dy);
   }

   /**
    * Sélectionne des caractères d'une page et y positionne le document.
    *
    * @param page Page contenant les caractères
    * @param offset Position du premier caractère
    * @param count Nombre de caractères
    */
   public final void selectText(int page,int offset,int count)
   {
      // A page number with no index leaves the selection untouched.
      int index=pageManager.toPageIndex(page);
      if(index<0)
      {
         return;
      }

      // The end offset is inclusive: offset 10 with count 5 selects characters 10..14.
      selection.setRange(index,offset,index,offset+count-1);
      if(selection.hasRange())
      {
         // Clearing the flag keeps relayout from scheduling the poller for this programmatic
         // selection.
         updatePending=false;
      }
      scrollToRect(index,offset,count);
   }

   /**
    * Efface la sélection courante.
    */
   public final void clearSelection()
   {
      selection.clearRange();
   }

   //======================================================================================
   // PRIVATE METHODS
   //======================================================================================

   @Override
   public void updateBitmap(PageImage tile)
   {
      // Renders that complete after release are dropped because the cache is null; otherwise the
      // image goes to the set chosen by its isVisible flag.
      if(bitmapCache!=null)
      {
         if(tile.isVisible())
         {
            bitmapCache.retain(tile);
         }
         else
         {
            bitmapCache.add(tile);
         }
         invalidate();
      }
   }

   /**
    * Ferme un document PDF ouvert.
    */
   final void reset()
   {
      // Gestures and animations stop and the load task is cancelled before the renderer and
      // document are released; the renderer, built on the document, is released before the
      // document is closed.
      cancelPending();

      if(pendingTask!=null)
      {
         pendingTask.cancel(true);
         pendingTask=null;
      }

      selection.clearRange();
      if(annotations!=null)
      {
         annotations.clear();
         annotations=null;
      }

      if(pageManager!=null)
      {
         pageManager.release();
         pageManager=null;
      }

      if(bitmapCache!=null)
      {
         bitmapCache.clearAll();
      }

      if(document!=null)
      {
         document.close();
         document=null;
      }

      if(overlay!=null)
      {
         overlay.release();
         overlay=null;
      }

      // Layout state returns to its defaults: fit to width, zoom 1, no scroll and no visible
      // pages.
      fitMode=FitMode.WIDTH;
      offsetX=0;
      offsetY=0;
      zoom=DEFAULT_ZOOM;

      firstVisiblePage=-1;
      lastVisiblePage=-1;
   }

   final void relayout()
   {
      // Pending renders are cancelled and the cached bitmaps demoted before new requests are made,
      // so requests for the previous position are dropped and requestTile can still reuse matching
      // bitmaps.
      pageManager.cancelPendingRender();
      bitmapCache.demoteAll();

      updateVisibleTiles();

      invalidate();

      if(updatePending)
      {
         scheduleUpdate();
      }
   }

   /**
    * Identifie les pages et tuiles à calculer et à afficher.
    */
   private void updateVisibleTiles()
   {
      AssertionReporter.assertNotNull(pageManager,STRINGS[2]);

      // The visible area is widened on each side by SCROLL_MARGIN scaled to the zoom, so nearby
      // content is prepared before it scrolls in; e.g. scroll 2000, view 1000 and margin 50 at
      // zoom 2 give 1900..3100.
      float mm=scaleToZoom(SCROLL_MARGIN);
      float offX=offsetX<0? -offsetX:0;
      float offY=offsetY<0? -offsetY:0;

      float ll=Math.max(0,offX-mm);
      float rr=Math.max(0,offX+getViewWidth()+mm);
      float tt=Math.max(0,offY-mm);
      float bb=Math.max(0,offY+getViewHeight()+mm);

      TextPage firstPage=pageManager.findPageAt(ll,tt,zoom);
      TextPage lastPage=pageManager.findPageAt(rr,bb,zoom);
      // If the far corner lies past the last page, the last page is used.
      if(lastPage==null)
      {
         lastPage=pageManager.getPage(pageManager.getPageCount()-1);
      }
      if((firstPage==null)||(lastPage==null))
      {
         AssertionReporter.assertTrue(false,STRINGS[1]);
         lastVisiblePage=firstVisiblePage=-1;
         return;
      }

      SizeF size=firstPage.getPageSize();
      SizeF size2=lastPage.getPageSize();
      Size s1=getTileGridSize(firstPage);
      Size s2=getTileGridSize(lastPage);

      // Tile size in pixels for the first and last pages: the scaled page size divided by the grid
      // size.
      float h1=scaleToZoom(size.getHeight())/s1.getHeight();
      float w1=scaleToZoom(size.getWidth())/s1.getWidth();

      float h2=scaleToZoom(size2.getHeight())/s2.getHeight();
      float w2=scaleToZoom(size2.getWidth())/s2.getWidth();

      Point tileOffset1=new Point();
      Point tileOffset2=new Point();

      // identify visible portion of the first and last pages
      boolean horizontal=pageManager.isHorizontal();
      // tileOffset1 is the first tile visible on the first page (floor) and tileOffset2 the last
      // tile on the last page (ceil). The scroll axis is clamped at 0, while the cross axis uses
      // an absolute distance.
      if(horizontal)
      {
         tileOffset1.set(
               RoundingUtils.floor(Math.max(ll-scaleToZoom(firstPage.getOffset().getX()),0)/w1),
               RoundingUtils.floor(Math.abs(tt-scaleToZoom(firstPage.getOffset().getY()))/h1));

         tileOffset2.set(
               RoundingUtils.ceil(Math.max(rr-scaleToZoom(lastPage.getOffset().getX()),0)/w2),
               RoundingUtils.ceil(Math.abs(bb-scaleToZoom(lastPage.getOffset().getY()))/h2));
      }
      else
      {
         tileOffset1.set(
               RoundingUtils.floor(Math.abs(ll-scaleToZoom(firstPage.getOffset().getX()))/w1),
               RoundingUtils.floor(Math.max(tt-scaleToZoom(firstPage.getOffset().getY()),0)/h1));

         tileOffset2.set(
               RoundingUtils.ceil(Math.abs(rr-scaleToZoom(lastPage.getOffset().getX()))/w2),
               RoundingUtils.ceil(Math.max(bb-scaleToZoom(lastPage.getOffset().getY()),0)/h2));
      }

      firstVisiblePage=firstPage.getPageIndex();
      lastVisiblePage=lastPage.getPageIndex();

      // Première boucle qui sert à récupérer les miniatures
      for(int i=firstVisiblePage;i<=lastVisiblePage;++i)
      {
         TextPage page=pageManager.getPage(i);
         if(page!=null)
         {
            float width=page.getPageSize().getWidth()*THUMBNAIL_SCALE;
            float height=page.getPageSize().getHeight()*THUMBNAIL_SCALE;
            if(!bitmapCache.isRetained(i))
            {
               pageManager.requestRender(new PageImage(i,null,true,0),width,height);
            }
         }
      }

      // At most 120 tiles are requested in one pass across all pages; each call receives the
      // budget that remains.
      int count=lastVisiblePage-firstVisiblePage+1;
      int pageN;
      int tileCount=0;
      for(pageN=firstVisiblePage;pageN<=lastVisiblePage;pageN++)
      {
         if(tileCount>=120)
         {
            break;
         }

         int maxTiles=120-tileCount;
         // With several pages, the first page starts at tileOffset1's row (horizontal) or column
         // (vertical), the last page stops at tileOffset2's, and middle pages are taken whole; a
         // single page uses both offsets. Indexes past the grid edge get non-positive sizes in
         // requestTile and are skipped.
         if((pageN==firstVisiblePage)&&(count>1))
         {
            // first manage the first page
            if(horizontal)
            {
               tileCount+=renderTiles(firstPage,s1,tileOffset1.getY(),s1.getHeight()-1,0,s1.getWidth()-1,maxTiles);
            }
            else
            {
               tileCount+=renderTiles(firstPage,s1,0,s1.getHeight()-1,tileOffset1.getX(),s1.getWidth()-1,maxTiles);
            }
         }
         else if((pageN==lastVisiblePage)&&(count>1))
         {
            // then manage the last page
            if(horizontal)
            {
               tileCount+=renderTiles(lastPage,s2,0,tileOffset2.getY(),0,s2.getWidth()-1,maxTiles);
            }
            else
            {
               tileCount+=renderTiles(lastPage,s2,0,s2.getHeight()-1,0,tileOffset2.getX(),maxTiles);
            }
         }
         else if(count==1)
         {
            tileCount+=renderTiles(firstPage,s1,tileOffset1.getY(),tileOffset2.getY(),tileOffset1.getX(),tileOffset2.getX(),maxTiles);
         }
         else
         {
            TextPage page=pageManager.getPage(pageN);
            Size gridSize=getTileGridSize(page);
            tileCount+=renderTiles(page,gridSize,0,gridSize.getHeight()-1,0,gridSize.getWidth()-1,maxTiles);
         }
      }
   }

   /**
    * Initie le rendering des tuiles d'une zone de la grille.
    *
    * @param page
    *           Page concernée par le rendu
    * @param size
    *           Taille de la grille des tuiles utilisées pour l'affichage de la page
    * @param row
    *           Première ligne à rendre
    * @param line
    *           Dernière ligne à rendre
    * @param column
    *           Première colonne à rendre
    * @param count
    *           Dernière colonne à rendre
    * @param maxTiles
    *           Nombre maximum de tuiles à demander
    * @return Le nombre de tuiles demandées
    */
   private int renderTiles(TextPage page,WDGraphicObjects.Size size,int row,int line,int column,int count,int maxTiles)
   {
      // row..line and column..count are inclusive ranges; the method returns as soon as maxTiles
      // requests have been counted.
      int tileCount=0;
      for(int h=row;h<=line;h++)
      {
         for(int w=column;w<=count;w++)
         {
            // tileCount is passed as the index, which becomes the 1-based cache key of the tile
            // within this call.
            if(requestTile(page,size,h,w,tileCount))
            {
               ++tileCount;
            }
            if(tileCount>=maxTiles)
            {
               // on génère pas plus de x tuiles pour chaque appel
               return tileCount;
            }
         }
      }

      return tileCount;
   }

   /**
    * Initie le rendering d'une tuile pour le zoneRect spécifié.
    *
    * @param page
    *           Page concernée par le rendu
    * @param size
    *           Taille de la grille des tuiles utilisées pour l'affichage de la page
    * @param row
    *           Ligne à rendre
    * @param column Colonne à rendrer
    * @param index
    *           Index de la tuile
    * @return true si une tuile a été demandée
    */
   private boolean requestTile(TextPage page,Size size,int row,int column,int index)
   {
      // Works in normalized page coordinates where 0..1 spans the page, each tile covering
      // 1/columns by 1/rows. A tile crossing the page edge is trimmed and its pixel size reduced
      // in proportion; with 4 columns, column 4 gives x=1.0, width 0 and ww 0, so nothing is
      // requested.
      float w=1f/size.getWidth();
      float h=1f/size.getHeight();

      float x=column*w;
      float y=row*h;

      float width=w;
      float height=h;

      float ww=TILE_SIZE;
      float hh=TILE_SIZE;
      if((x+w)>1)
      {
         width=1-x;
         ww=TILE_SIZE/w*width;
      }
      if((y+h)>1)
      {
         height=1-y;
         hh=TILE_SIZE/h*height;
      }

      if((ww>0)&&(hh>0))
      {
         int key=index+1;
         int pageIndex=page.getPageIndex();
         RectF rect=new RectF(x,y,x+width,y+height);
         // A cached bitmap with the same page, rect and key is reused if possible; otherwise a
         // render is requested at ww by hh pixels. Both paths return true, so reuse also counts
         // toward the tile budget.
         if(!bitmapCache.reuse(pageIndex,rect,key))
         {
            PageImage req=new PageImage(pageIndex,rect,false,key);
            pageManager.requestRender(req,ww,hh);
         }
         return true;
      }
      return false;
   }

   /**
    * Dessine les annotations et la sélection des pages visibles.
    *
    * @param canvas Canvas du contrôle.
    */
   private void drawPages(Canvas canvas)
   {
      int ll=getPaddingLeft();
      int tt=getPaddingTop();

      if(firstVisiblePage<0)
      {
         return;
      }

      for(int i=firstVisiblePage;i<=lastVisiblePage;i++)
      {
         // A page is processed only if it has a non-empty list of selection rects or annotations.
         boolean pageSelectionRect=((selectionRects!=null)?(selectionRects.get(i)):(null))!=null&&(!selectionRects.get(i).isEmpty());
         boolean pageAnnotations=((annotations!=null)?(annotations.get(i)):(null))!=null&&(!annotations.get(i).isEmpty());
         if(pageSelectionRect||pageAnnotations)
         {
            TextPage englobingPage=pageManager.getPage(i);
            PointF offset=englobingPage.getOffset();
            float offX=scaleToZoom(offset.getX());
            float offY=scaleToZoom(offset.getY());

            // Alpha is saved and restored because the fills below use alpha 90 and the same paint
            // is reused for backgrounds and tiles.
            int n=paint.getAlpha();
            try
            {
               canvas.translate(offX,offY);
               paint.setStyle(Paint.Style.FILL);

               if(pageAnnotations)
               {
                  for(PageRects annot:annotations.get(i))
                  {
                     // annot.limit gives the fill color, whose alpha is then overridden.
                     paint.setColor(annot.limit);
                     paint.setAlpha(90);
                     for(RectF r:annot.getRects(pageManager))
                     {
                        canvas.drawRect((int)englobingPage.toPageUnits(r.getLeft(),zoom)+ll,(int)englobingPage.toPageUnits(r.getTop(),zoom)+tt,(int)englobingPage.toPageUnits(r.getRight(),zoom)+ll,(int)englobingPage.toPageUnits(r.getBottom(),zoom)+tt,paint);
                     }
                  }
               }

               if(pageSelectionRect)
               {
                  paint.setColor(HIGHLIGHT_COLOR);
                  paint.setAlpha(90);

                  int count=selectionRects.get(i).size();
                  int index=0;
                  for(RectF r:selectionRects.get(i))
                  {
                     int left=ll+(int)englobingPage.toPageUnits(r.getLeft(),zoom);
                     int top=tt+(int)englobingPage.toPageUnits(r.getTop(),zoom);
                     int right=ll+(int)englobingPage.toPageUnits(r.getRight(),zoom);
                     int bottom=tt+(int)englobingPage.toPageUnits(r.getBottom(),zoom);

                     canvas.drawRect(left,top,right,bottom,paint);
                     // Handles are drawn only while the view is enabled: the left one below the
                     // first rect of the start page, extending three quarters of its width to the
                     // left, and the right one below the last rect of the end page, extending
                     // three quarters to the right.
                     if(isEnabled())
                     {
                        if((index==0)&&(i==selection.getStartIndex())&&(leftHandle!=null))
                        {
                           int sz=leftHandle.getIntrinsicWidth();
                           leftHandle.setBounds(left-sz*3/4,bottom,left+sz/4,bottom+leftHandle.getIntrinsicHeight());
                           leftHandle.draw(canvas);
                        }

                        if((index==count-1)&&(i==selection.getEndIndex())&&(rightHandle!=null))
                        {
                           int sz=rightHandle.getIntrinsicWidth();
                           rightHandle.setBounds(right-sz/4,bottom,right+sz*3/4,bottom+rightHandle.getIntrinsicHeight());
                           rightHandle.draw(canvas);
                        }
                     }

                     ++index;
                  }
               }
            }
            finally
            {
               paint.setAlpha(n);
               canvas.translate(-offX,-offY);
            }
         }
      }
   }

   /**
    * Positionne le zoom à une valeur donnée en prenant soin de mettre à jour la position du scroll.
    *
    * @param newZoom Valeur du zoom
    * @param x Position de pivot en X
    * @param y Position de pivot en Y
    */
   private void applyZoom(float newZoom,float x,float y)
   {
      if(pageManager==null)
      {
         return;
      }

      // The lower bound is the zoom at which the cross extent fills the view (height in horizontal
      // layout, width in vertical), but never below MIN_ZOOM; e.g. view width 1000 and total width
      // 2000 give 0.5.
      float minZoom=pageManager.isHorizontal()? Math.max(MIN_ZOOM,getViewHeight()/pageManager.getTotalHeight()):Math.max(MIN_ZOOM,getViewWidth()/pageManager.getTotalWidth());

      if(newZoom<minZoom)
      {
         newZoom=minZoom;
      }
      else if(newZoom>MAX_ZOOM)
      {
         newZoom=MAX_ZOOM;
      }

      float ratio=newZoom/zoom;
      // A clamped zoom equal to the current one changes nothing.
      if(ratio==1.0f)
      {
         return;
      }

      zoom=newZoom;
      // Keeps the pivot fixed on screen: new offset = offset*ratio + pivot*(1-ratio). E.g. offset
      // -100, pivot 500, zoom doubled gives -700, and the point that was under the pivot (600 px
      // in) now maps to 1200-700=500; setScrollPosition may still clamp it.
      setScrollPosition(offsetX*ratio + (x-x*ratio),offsetY*ratio + (y-y*ratio));
      invalidate();
   }

   /**
    * Lance une animation du zoom vers une position donnée.
    *
    * @param targetZoom Valeur du zoom à atteindre
    * @param x Position X de pivot
    * @param y Position Y de pivot
    */
   public void animateZoom(float targetZoom,float x,float y)
   {
      // Cancels touch state and any running animation first so only one ScrollAnimator runs; it is
      // kept in animator so cancelPending can stop it.
      if(targetZoom==zoom)
      {
         return;
      }

      cancelPending();
      animator=new ScrollAnimator(this,zoom,targetZoom,x,y);
      animator.start();
   }

   /**
    * Attache à la vue le document chargé, une fois la vue dimensionnée.
    */
   static void onDocumentReady(PdfView view,PdfDocument document)
   {
      view.attachDocument(document);
   }

   /**
    * Applique un zoom autour d'un point de la vue (animation, geste de zoom).
    */
   static void applyZoomAt(PdfView view,float newZoom,float x,float y)
   {
      view.applyZoom(newZoom,x,y);
   }

   final void cancelPending()
   {
      // Called before programmatic scrolls, fit changes, resizes and new animations so that touch
      // state and a running zoom animation do not fight the new position.
      TouchHandler.cancelTouch(touchHandler);
      if(animator!=null)
      {
         animator.cancel();
         animator=null;
      }
   }

   final void scheduleUpdate()
   {
      // Posts a SelectionPoller to run after 100 ms on the view's handler; each relayout with
      // updatePending set posts another.
      postDelayed(new SelectionPoller(this),100);
   }

   /**
    * Annule l'action en cours du {@link PdfContextMenu}.
    */
   final void stopScroll()
   {
      if(scroller!=null)
      {
         scroller.cancel();
      }
   }

   public final boolean isAntiAlias()
   {
      return BitUtils.isFlagSet(flags,FLAG_ENABLED);
   }

   public final void setAntiAlias(boolean antiAlias)
   {
      if(isAntiAlias()!=antiAlias)
      {
         // Dropping the filter makes onDraw build it again only if anti-aliasing is now on.
         drawFilter=null;
         flags=BitUtils.setFlag(flags,FLAG_ENABLED,antiAlias);
      }
   }

   private float scaleToZoom(float value)
   {
      return value*zoom;
   }

   /**
    * XORs each character in place with one of five constants chosen by its position modulo 5, then
    * returns the interned string.
    */
   private static String decodeString(char[] chars)
   {
      int length=chars.length;
      for(int j=0;length>j;j++)
      {
         char c=chars[j];
         chars[j]=(char)(c^(j%5!=0? (j%5!=1? (j%5!=2? (j%5!=3? 0x58:0x19):0x3d):0xa):0x2a));
      }

      return new String(chars).intern();
   }

   /**
    * A one-character input is XORed with 0x58 before it reaches decodeString.
    */
   private static char[] toChars(String s)
   {
      char[] c=s.toCharArray();
      if(c.length == 1)
      {
         c[0]^=0x58;
      }
      return c;
   }

   /**
    * Built at class load and indexed throughout the view as assertion messages, the debug setting
    * key, the handle drawable names, the tooltip formats and the render thread name.
    */
   private static final String[] STRINGS={
         decodeString(toChars("")),
         decodeString(toChars("")),
         decodeString(toChars("")),
         decodeString(toChars("")),
         decodeString(toChars("")),
         decodeString(toChars("")),
         decodeString(toChars("")),
         decodeString(toChars("")),
         decodeString(toChars("")),
         decodeString(toChars("")),
         decodeString(toChars(""))
   };
}
