/*
 * Runs the image field's pending task only if the field is not released and bit 0x40 of etatFlags
 * is set.
 */
package fr.pcsoft.wdjava.ui.champs.image;

class ReleaseCheckRunnable implements Runnable {
  final WDChampImage champImage;

  @Override
  public void run() {
    if (!champImage.isReleased() && (champImage.etatFlags&0x40)==64) {
      champImage.runPendingTask();
    }
  }

  ReleaseCheckRunnable(WDChampImage wdChampImage) {
    champImage=wdChampImage;
  }
}
