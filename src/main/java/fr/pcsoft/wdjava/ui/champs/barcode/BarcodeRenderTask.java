/*
 * Runnable that scheduleRender posts on the main thread handler. It cancels any bitmap task still
 * running, starts a new one, and fills that task's parameters from the control's current type,
 * view size, colors, value and option.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import fr.pcsoft.wdjava.media.BarcodeDataParser;
import fr.pcsoft.wdjava.media.BarcodeRenderParams;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

class BarcodeRenderTask implements Runnable {
   final WDChampCodeBarres champ;

   @Override
   public void run() {
      if (!this.champ.isReleased()) {
         if (this.champ.renderTask != null) {
            this.champ.renderTask.cancel(true);
         }

         // The new task must be stored before BarcodeCancelCheck is built below, because the check
         // captures champ.renderTask and so follows this task and not the cancelled one.
         this.champ.renderTask = new BarcodeBitmapTask(this.champ);
         BarcodeRenderParams params = new BarcodeRenderParams();
         params.format = this.champ.codeType;
         params.cancellationCheck = new BarcodeCancelCheck(this);
         params.width = this.champ.view.getWidth();
         params.height = this.champ.view.getHeight();
         params.foregroundColor = ColorHelper.toAndroidColor(this.champ.getCouleur().getInt());
         params.backgroundColor = ColorHelper.toAndroidColor(this.champ.getCouleurFond().getInt());
         params.content = BarcodeDataParser.buildContent(this.champ.value, this.champ.codeType, this.champ.contentType);
         params.option = this.champ.option;
         this.champ.renderTask.execute(new BarcodeRenderParams[]{params});
      }

   }

   BarcodeRenderTask(WDChampCodeBarres champ) {
      this.champ = champ;
   }
}
