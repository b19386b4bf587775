/*
 * LinearLayout that holds a layout field's cell views and paints an optional frame behind them.
 * setBackground stores the frame and applies its padding, and dispatchDraw paints that frame
 * before the children so it sits beneath them. clearBackground drops the frame so nothing is
 * painted.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.ui.cadre.Cadre;

public final class DispositionLayout extends LinearLayout {
   private Cadre background = null;
   final WDChampDisposition disposition;

   public void clearBackground() {
      this.background = null;
   }

   public DispositionLayout(WDChampDisposition _champ, Context context) {
      super(context);
      this.disposition = _champ;
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      if (this.background != null) {
         this.background.drawInViewAndPath(canvas, this, null);
      }

      super.dispatchDraw(canvas);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   public final void setBackground(Cadre frameback) {
      if (frameback != null) {
         int marge = frameback.getPadding();
         // Only a positive frame padding is applied, the same on all four sides; otherwise the
         // current padding stays as it was.
         if (marge > 0) {
            this.setPadding(marge, marge, marge, marge);
         }
      }

      this.background = frameback;
   }
}
