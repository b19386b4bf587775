/*
 * Suppresses drawing of this view's children while the zone draws with double buffering and a
 * cache and its CachingZRRenderer has an active row cache. In every other case the children are
 * drawn as usual.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.cache.RowCache;
import fr.pcsoft.wdjava.ui.champs.ChampView;
import fr.pcsoft.wdjava.ui.champs.RenderMode;

class RenderingGuardLayout
  extends ChampView
{
  protected void dispatchDraw(Canvas canvas)
  {
    WDAbstractZRRenderer renderer = this.editor.zone.getRenderer();
    
    if ((this.editor.zone.getRenderingMode() == RenderMode.DOUBLE_BUFFERING_WITH_CACHE) && ((renderer instanceof CachingZRRenderer)))
    {
      RowCache rowCache = ((CachingZRRenderer)renderer).getCacheManager();
      // A missing or inactive cache falls back to normal drawing.
      if ((rowCache == null) || (!rowCache.isActive())) {
        super.dispatchDraw(canvas);
      }
    }
    else {
      super.dispatchDraw(canvas);
    }
  }
  
  RenderingGuardLayout(RepeteeOverlayEditor editor, Context context)
  {
    super(context);this.editor = editor;
  }
  
  final RepeteeOverlayEditor editor;
}
