/*
 * Builds the drag shadow for a dashboard widget, sized to the widget's frame. When the field has
 * an outer Cadre, it draws that border behind the view. The touch point is the grab position given
 * at construction, kept non-negative.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Cadre;

class WidgetDragShadowBuilder extends View.DragShadowBuilder {
   /**
    * point de contact de l'ombre dans la vue
    */
   final int nX;
   final int nY;
   final WidgetFrame frame;

   WidgetDragShadowBuilder(WidgetFrame frame, View view, int x, int y) {
      super(view);
      this.frame = frame;
      nX = x;
      nY = y;
   }

   @Override
   public void onDrawShadow(Canvas canvas) {
      Cadre cadre = frame.getChamp().getCadreExterieur();
      if (cadre != null) {// on a un cadre
         View v = getView();
         if (null != v) {
            // tmpRect belongs to the field and is reused as scratch space, set here to the view's
            // own bounds starting at 0,0.
            frame.getChamp().tmpRect.set(0, 0, v.getWidth(), v.getHeight());
            // The border is drawn first and the view on top of it, so the view's content covers
            // the inside of the border.
            cadre.drawInRectWithPath(canvas, frame.getChamp().tmpRect, null);
            v.draw(canvas);
         }
      } else {// on n'a pas de Cadre
         super.onDrawShadow(canvas);
      }
   }

   @Override
   public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
      shadowSize.set(frame.getWidth(), frame.getHeight());
      // For example, a grab at (-4, 12) gives a touch point of (0, 12).
      shadowTouchPoint.set((nX < 0) ? 0 : nX, (nY < 0) ? 0 : nY);
   }
}
