/*
 * Touch handler that slides the window's hideable bar as the content is dragged vertically. When
 * the finger is lifted, the bar is snapped fully hidden or fully shown. Nothing happens when the
 * window has no hideable bar.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.ui.gesture.TouchHandler;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

class HideOnScrollTouchListener implements TouchHandler {
   private HideOnScrollTouchListener(WDFenetre fenetre) {
      this.fenetre = fenetre;
      lastY = 0;
      deltaY = 0;
      dragging = false;
   }

   final WDFenetre fenetre;

   @Override
   public void reset() {
   }

   private int lastY;
   /**
    * Holds the last step applied while dragging. Its sign decides whether the bar snaps hidden or
    * shown at release.
    */
   private int deltaY;
   boolean dragging;

   @Override
   public boolean onTouch(View avue, MotionEvent brutalite) {
      int iAction = 0;

      if (fenetre.hideableBar != null) {
         @SuppressWarnings("unused")
         float x = brutalite.getX();
         @SuppressWarnings("unused")
         float y = brutalite.getY();
         iAction = brutalite.getAction() & MotionEvent.ACTION_MASK;

         switch (iAction) {
            case MotionEvent.ACTION_DOWN:
               deltaY = 0;
               dragging = false;
               lastY = (int) brutalite.getRawY();
               break;
            case MotionEvent.ACTION_MOVE:
               int currentY = (int) brutalite.getRawY();
               // A positive dY means the finger moved up. Before dragging starts, lastY still
               // holds the press position, so the slop is measured from there.
               int dY = lastY - currentY;

               if (!dragging && Math.abs(dY) >= DisplayUtils.TOUCH_SLOP) {
                  dragging = true;
                  // The step that crosses the slop is dropped. For example, with a slop of 8,
                  // moving from 500 to 490 starts the drag with dY = 0, and the next move to 480
                  // shifts the offset by 10.
                  dY = 0;
               }

               if (dragging) {
                  lastY = currentY;

                  // Moving down always shifts the offset. Moving up shifts it only while the view
                  // can still scroll further in that direction.
                  if (dY < 0 || (dY > 0 && avue.canScrollVertically(dY))) {
                     deltaY = dY;

                     if (fenetre.hideableBar
                           .setHideOffset(fenetre.hideableBar.getHideOffset() + dY)) {
                        // Pending input on the view is cancelled and the event is consumed only
                        // when setHideOffset reports true.
                        avue.cancelPendingInputEvents();
                        return true;
                     }
                  }
               }
               break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
               if (fenetre.hideableBar.isShown()) {
                  int offset = fenetre.hideableBar.getHideOffset();
                  // The bar snaps only when it is partly hidden, meaning the offset is above 0. It
                  // is hidden if the last step was upward and shown otherwise.
                  if (offset > 0) {
                     if (deltaY > 0) {
                        fenetre.hideableBar.hide();
                     } else {
                        fenetre.hideableBar.show();
                     }
                  }
               }
               break;
         }
      }

      return false;
   }
}
