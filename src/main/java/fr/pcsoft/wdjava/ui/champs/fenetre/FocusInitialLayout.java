/*
 * Scroll container for a window that, on a forward focus request, puts the focus on the window's
 * initial field itself and reports success. Any other direction is left to the default handling.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.content.Context;
import android.graphics.Rect;

class FocusInitialLayout extends fr.pcsoft.wdjava.ui.scroll.ScrollContainer {
   final WDFenetre fenetre;

   FocusInitialLayout(WDFenetre fenetre, Context context) {
      super(context);
      this.fenetre = fenetre;
   }

   @Override
   protected boolean onRequestFocusInDescendants(int direction,
         Rect previouslyFocusedRect) {
      // This bit test also matches View.FOCUS_DOWN (0x82), because it contains the FOCUS_FORWARD
      // bit (0x02).
      if ((direction & FOCUS_FORWARD) != 0) {
         // on positionne le focus initial de la fenêtre
         fenetre.focusInitial();
         return true;
      }
      return super
            .onRequestFocusInDescendants(direction, previouslyFocusedRect);
   }

}
