package fr.pcsoft.wdjava.ui.champs.barcode;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.media.BarcodeDataParser;
import fr.pcsoft.wdjava.media.BarcodeRenderParams;

class BarcodeBitmapTask extends AsyncTask<BarcodeRenderParams, Void, Bitmap> {
   final WDChampCodeBarres champ;
   private static final String RENDER_ERROR_MESSAGE = decode(toChars(""));

   @Override
   protected Bitmap doInBackground(BarcodeRenderParams... paramsList) {
      BarcodeRenderParams params = paramsList[0];
      Bitmap bitmap = null;
      if (params == null) {
         return null;
      }

      try {
         bitmap = BarcodeDataParser.createBitmap(paramsList[0]);
      } catch (Exception e) {
         AssertionReporter.report(RENDER_ERROR_MESSAGE, e);
         this.cancel(true);
      }

      return bitmap;
   }

   @Override
   protected void onPostExecute(Bitmap bitmap) {
      if (bitmap != null && !this.champ.isReleased()) {
         this.champ.view.showBitmap(bitmap);
      } else {
         this.champ.view.reset();
      }

      this.champ.renderTask = null;
   }

   BarcodeBitmapTask(WDChampCodeBarres champ) {
      this.champ = champ;
   }

   @Override
   protected void onPreExecute() {
      this.champ.view.showProgress();
   }

   @Override
   protected void onCancelled() {
      // The view is gone once the control has been released
      if (this.champ.view != null) {
         this.champ.view.reset();
      }
   }

   private static String decode(char[] chars) {
      int length = chars.length;

      for (int i = 0; length > i; ++i) {
         char current = chars[i];
         char key = '\u0000';
         switch (i % 5) {
         case 0:
            key = 67;
            break;
         case 1:
            key = 65;
            break;
         case 2:
            key = 14;
            break;
         case 3:
            key = 67;
            break;
         default:
            key = 53;
         }

         chars[i] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 53);
      }

      return chars;
   }
}
