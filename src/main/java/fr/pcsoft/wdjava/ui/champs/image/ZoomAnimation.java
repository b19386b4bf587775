/*
 * Runnable that changes an ImageZoomView's scale linearly over time. It reposts itself on the
 * view's animation handler after each step until the duration has elapsed, then reports to
 * zoomListener.
 */
package fr.pcsoft.wdjava.ui.champs.image;

class ZoomAnimation implements Runnable {
  final ImageZoomView imageView;
  final int nDureeAnimation;
  final long lDepartAnimation;
  final float fOldEchelle;
  final float fPasIncrement;
  final float fX;
  final float fY;
  final boolean bDoubleTap;

  @Override
  public void run() {
    // Elapsed time is capped at the duration, so the last step lands exactly on
    // fOldEchelle+fPasIncrement*nDureeAnimation. For example, 1 + 0.005*300 gives 2.5.
    long t=Math.min(nDureeAnimation,java.lang.System.currentTimeMillis()-lDepartAnimation);

    float newZoom=fOldEchelle+fPasIncrement*t;
    imageView.setScale(newZoom,fX,fY);
    if (t < nDureeAnimation) {
      // Relance l'étape suivante de l'animation
      imageView.getAnimationHandler().post(this);
    } else if (imageView.zoomListener!=null) {
      imageView.zoomListener.onZoomFinished(bDoubleTap);
    }
  }

  ZoomAnimation(ImageZoomView zoomView,int dureeAnimation,long departAnimation,float oldEchelle,float pasIncrement,float x,float y,boolean doubleTap) {
    imageView=zoomView;
    nDureeAnimation=dureeAnimation;
    lDepartAnimation=departAnimation;
    fOldEchelle=oldEchelle;
    fPasIncrement=pasIncrement;
    fX=x;
    fY=y;
    bDoubleTap=doubleTap;
  }
}
