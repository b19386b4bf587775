/*
 * Animates the view's zoom from a source to a target factor over 300 ms with a decelerating curve.
 * Each frame passes the interpolated zoom and a fixed anchor point, in view coordinates, to
 * PdfView.applyZoomAt, and the view is relaid out once the animation ends; cancel, repeat and
 * start events are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class ScrollAnimator
  extends ValueAnimator
  implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener
{

	private final float anchorX;
	private final float anchorY;
	final PdfView view;

  public ScrollAnimator(PdfView view, float sourceZoom, float targetZoom, float anchorViewX, float anchorViewY){
    this.view = view;
    this.anchorX = anchorViewX;
    this.anchorY = anchorViewY;
    setFloatValues(new float[]{sourceZoom,targetZoom});
    setInterpolator(new DecelerateInterpolator());
    addUpdateListener(this);
    addListener(this);
    setDuration(300L);
  }

  public void onAnimationCancel(Animator animation){
    // On fait rien
  }

  /**
   * Also runs after a cancel, because ValueAnimator calls onAnimationEnd after onAnimationCancel.
   */
  public void onAnimationEnd(Animator animation){
    this.view.relayout();
  }

  public void onAnimationRepeat(Animator animation){
    // On fait rien
  }

  public void onAnimationStart(Animator animation){
    // On fait rien
  }

  public void onAnimationUpdate(ValueAnimator animation){
    float nextZoom=((Float) animation.getAnimatedValue()).floatValue();
    PdfView.applyZoomAt(this.view,nextZoom,this.anchorX,this.anchorY);
  }

}
