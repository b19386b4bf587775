/*
 * Starts the first barcode render after the view's first global layout, when its width and height
 * are known. It then unregisters itself so later layouts don't trigger renders.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.view.ViewTreeObserver;

class BarcodeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final BarcodeView view;
   final WDChampCodeBarres barres;

   @Override
   public void onGlobalLayout() {
      this.view.champ.scheduleRender();
      this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
   }

   BarcodeLayoutListener(BarcodeView view, WDChampCodeBarres barres) {
      this.view = view;
      this.barres = barres;
   }
}
