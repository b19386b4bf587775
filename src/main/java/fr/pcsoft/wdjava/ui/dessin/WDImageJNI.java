/*
 * Wraps one Picture behind methods that take packed rectangles, native stream handles and numeric
 * format codes. Every operation except dispose and the two loads first checks that a picture is
 * held and throws WDJNIException otherwise. Copy, crop and scale wrap the picture returned by the
 * matching Picture method in a new WDImageJNI. Loads recycle the current picture before decoding,
 * so a failed load leaves the wrapper empty. Saves turn the format code into a format name and
 * throw when the picture reports that writing failed.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.utils.JniInputStream;
import fr.pcsoft.wdjava.core.utils.JniOutputStream;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapImage;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;
import fr.pcsoft.wdjava.ui.dessin.peintre.WDPeintreJNI;
import fr.pcsoft.wdjava.ui.utils.Bounds;

public final class WDImageJNI {
   /**
    * INDEX_1 and INDEX_3 are the format codes that formatNameFor accepts.
    */
   private static final int INDEX_6 = 6;
   private static final int INDEX_1 = 1;
   private static final int INDEX_4 = 4;
   private static final int INDEX_5 = 5;
   private static final int INDEX_3 = 3;
   private static final int INDEX_2 = 2;
   private static final int INDEX_0 = 0;
   /**
    * Decoded once at class load; index 4 reports a missing picture, 1 an unsupported format, 2 and
    * 3 are format names, 5 a failed load and 0 a failed save.
    */
   private static final String[] messages = new String[]{decryptString(prepareChars("")), decryptString(prepareChars("")), decryptString(prepareChars("")), decryptString(prepareChars("")), decryptString(prepareChars("")), decryptString(prepareChars(""))};
   /**
    * Null means no picture is held, and checkImage rejects that state.
    */
   private Picture image = null;

   public WDImageJNI() {
   }

   public WDImageJNI(Picture image) {
      this.image = image;
   }

   private void checkImage() throws WDJNIException {
      if (this.image == null) {
         throw new WDJNIException(messages[4]);
      }
   }

   // Maps a format code (1 or 3) to the format name passed to the save methods.
   private String formatNameFor(int format) throws WDJNIException {
      // For example, code 3 selects messages[2] and code 1 selects messages[3].
      byte index;
      switch (format) {
         case INDEX_1:
            index = 3;
            break;
         case INDEX_3:
            index = 2;
            break;
         default:
            // Any other code, including 0, throws before the picture or the stream is touched.
            throw new WDJNIException(messages[1]);
      }

      return messages[index];
   }

   public final void dispose() {
      // Only the reference is dropped here; unlike the loads, the picture is not recycled.
      this.image = null;
   }

   public final void flip(boolean horizontal, boolean vertical) throws WDJNIException {
      this.checkImage();
      this.image.applyFlip(horizontal, vertical);
   }

   public final WDImageJNI getCopy(WDPeintreJNI painter, int width, int height) throws WDJNIException {
      this.checkImage();
      return new WDImageJNI(this.image.copy());
   }

   public final WDImageJNI getCroppedCopy(byte[] rect) throws WDJNIException {
      this.checkImage();
      // Bounds unpacks the rectangle from the byte array, and its left, top, width and height give
      // the area to crop.
      Bounds bounds = new Bounds(rect);
      return new WDImageJNI(this.image.crop(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight()));
   }

   public final void draw(WDPeintreJNI painter, byte[] rect, byte[] options) throws WDJNIException {
      this.checkImage();
      Bounds bounds = new Bounds(rect);
      // The picture is drawn into the rectangle unpacked from rect by Bounds.
      painter.drawImage(this.image, bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
   }

   public final Object getImage() throws WDJNIException {
      this.checkImage();
      return this.image.getBitmap();
   }

   public final int getOriginPixelColor() throws WDJNIException {
      this.checkImage();
      // Reads the pixel at the top-left corner, (0, 0).
      return this.image.getPixel(0, 0);
   }

   public final WDImageJNI getScaledCopy(WDPeintreJNI painter, int width, int height, byte[] options) throws WDJNIException {
      this.checkImage();
      // The new size comes from width and height alone.
      return new WDImageJNI(this.image.scale(width, height));
   }

   public final void loadFromFile(String path) throws WDJNIException {
      // Recycling first means a decode that returns null leaves the field null, so later calls
      // throw messages[4].
      if (this.image != null) {
         this.image.recycle();
         this.image = null;
      }

      this.image = BitmapImage.decodeFile(path, -1, -1);
      if (this.image == null) {
         throw new WDJNIException(messages[5]);
      }
   }

   public final void loadFromStream(long handle) throws WDJNIException {
      if (this.image != null) {
         this.image.recycle();
         this.image = null;
      }

      this.image = BitmapImage.decodeStream(new JniInputStream(handle), -1, -1);
      if (this.image == null) {
         throw new WDJNIException(messages[5]);
      }
   }

   public final void saveToFile(String path, int format) throws WDJNIException, WDException {
      this.checkImage();
      String formatName = this.formatNameFor(format);
      // Format 3 is saved with quality 80 and format 1 with quality 0.
      if (!this.image.saveToFile(path, format == 3 ? 80 : 0, 0, formatName)) {
         throw new WDJNIException(messages[0]);
      }
   }

   public final void saveToStream(long handle, int format, int quality) throws WDJNIException {
      this.checkImage();
      String formatName = this.formatNameFor(format);
      JniOutputStream stream = new JniOutputStream(handle);
      // Unlike saveToFile, the caller chooses the quality here.
      if (!this.image.writeTo(stream, formatName, quality)) {
         throw new WDJNIException(messages[0]);
      }
   }

   // XOR-decodes the characters with a five-value repeating key.
   private static String decryptString(char[] chars) {
      int length = chars.length;

      for (int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         // The five keys repeat, so index 5 uses the same key as index 0.
         switch (index % 5) {
            case 0:
               key = 112;
               break;
            case 1:
               key = 107;
               break;
            case 2:
               key = 112;
               break;
            case 3:
               key = 123;
               break;
            default:
               key = 9;
         }

         chars[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   // Applies an extra mask to the first character of strings shorter than two characters.
   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      // Only a one-character input gets this extra XOR with 9 before decoding.
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 9);
      }

      return chars;
   }
}
