/*
 * Publishes a fling's direction and speed in WDGesture, then passes both raw velocities to the
 * image field's appelPCode call when the runnable is run later.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.gesture.WDGesture;

class FlingRunnable implements Runnable {
  final WDChampImage champImage;
  final int nVitesseX;
  final int nVitesseY;

  @Override
  public void run() {
    // The larger absolute velocity picks the axis, and a tie goes vertical. For example, (-900,
    // 300) gives direction 2 and speed 900.
    if (java.lang.Math.abs(nVitesseX)>java.lang.Math.abs(nVitesseY)) {
      WDGesture.Direction.setValeur((nVitesseX>0)?1:2);
      WDGesture.Vitesse.setValeur(java.lang.Math.abs(nVitesseX));
    } else {
      WDGesture.Direction.setValeur((nVitesseY>0)?12:11);
      WDGesture.Vitesse.setValeur(java.lang.Math.abs(nVitesseY));
    }
    champImage.appelPCode(1124,new WDEntier4(nVitesseX),new WDEntier4(nVitesseY));
  }

  FlingRunnable(WDChampImage wdChampImage,int vitesseX,int vitesseY) {
    champImage=wdChampImage;
    nVitesseX=vitesseX;
    nVitesseY=vitesseY;
  }
}
