/*
 * On each animation frame, invalidates just the view's overlay bounds so the overlay is redrawn;
 * does nothing while overlay is null.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.ValueAnimator;

class RedrawListener
  implements ValueAnimator.AnimatorUpdateListener
{

	final PdfView view;

  RedrawListener(PdfView view){
    this.view = view;
  }

  public void onAnimationUpdate(ValueAnimator updatedAnimation){
    if (this.view.overlay!=null) {
      this.view.invalidate(this.view.overlay.getBounds());
    }
  }
}
