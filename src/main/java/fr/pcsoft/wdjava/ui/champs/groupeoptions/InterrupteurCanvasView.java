/*
 * Container view for a switch field that, when it has no background drawable of its own, paints
 * the field's background through the owning WDInterrupteur's painter.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.ChampView;

class InterrupteurCanvasView extends ChampView {
   final WDInterrupteur interrupteur;

   @Override
   protected void dispatchDraw(Canvas canvas) {
      if(getBackground() == null && this.interrupteur.backgroundPainter != null) {
         this.interrupteur.backgroundPainter.drawInViewAndPath(canvas, this, null);
      }

      // Children are drawn after the painted background, so they appear on top of it.
      super.dispatchDraw(canvas);
   }

   InterrupteurCanvasView(WDInterrupteur interrupteur, Context context) {
      super(context);
      this.interrupteur = interrupteur;
   }
}
