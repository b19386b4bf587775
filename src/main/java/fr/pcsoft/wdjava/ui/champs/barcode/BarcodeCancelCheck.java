/*
 * Lets the barcode renderer poll whether the bitmap task captured at construction is still
 * running. It reports inactive once that task has been cancelled.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import fr.pcsoft.wdjava.media.CancellationCheck;

class BarcodeCancelCheck implements CancellationCheck {
   private BarcodeBitmapTask task;
   final BarcodeRenderTask owner;

   @Override
   public boolean isActive() {
      BarcodeBitmapTask current = this.task;
      return current != null && !current.isCancelled();
   }

   BarcodeCancelCheck(BarcodeRenderTask owner) {
      this.owner = owner;
      this.task = owner.champ.renderTask;
   }
}
