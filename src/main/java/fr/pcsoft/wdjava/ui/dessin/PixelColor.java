/*
 * A color value tied to one pixel of a PixelMap: it reads the pixel's color from its coordinates
 * when built, and writes every later color change back to that pixel through the owning map.
 * Copying from another PixelColor takes over its coordinates before the base class assigns the
 * color, so any color write that follows targets the copied pixel.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDException;

class PixelColor extends WDCouleurWL {
   /**
    * Tag handed to the assertion reporter when reading the pixel fails.
    */
   private static final String logTag = decryptString(prepareChars(""));
   final PixelMap outer;
   private int pixelX = -1;
   private int pixelY = -1;

   public PixelColor(PixelMap pixelMap) {
      this.outer = pixelMap;
   }

   public PixelColor(PixelMap pixelMap, int x, int y) {
      this.outer = pixelMap;

      try {
         // The coordinates are stored only after the read succeeds, so on failure they stay -1 and
         // the color falls back to 0.
         this.colorValue = pixelMap.getCouleurPixel(x, y);
         this.pixelX = x;
         this.pixelY = y;
      } catch (WDException exception) {
         AssertionReporter.logWithCause(logTag, exception);
         this.colorValue = 0;
      }

   }

   @Override
   public void setValeur(WDObjet objet) {
      // Coordinates are copied only when checkType yields a PixelColor; otherwise this value keeps
      // its own pixel.
      PixelColor other = objet.checkType(PixelColor.class);
      if (other != null) {
         this.pixelX = other.pixelX;
         this.pixelY = other.pixelY;
      }

      super.setValeur(objet);
   }

   // Writes the new color back to the pixel this value was read from.
   @Override
   protected void setColorValue(int color) {
      // The stored value is updated before the map is told, and a value built without coordinates
      // passes -1, -1 to the map.
      super.setColorValue(color);
      this.outer.updatePixel(color, this.pixelX, this.pixelY);
   }

   // XOR-decodes the characters with a five-value repeating key.
   private static String decryptString(char[] chars) {
      int length = chars.length;

      for (int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         // The key cycles with the index, so index 7 uses the case 2 key.
         switch (index % 5) {
            case 0:
               key = 30;
               break;
            case 1:
               key = 42;
               break;
            case 2:
               key = 63;
               break;
            case 3:
               key = 105;
               break;
            default:
               key = 4;
         }

         chars[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   // Applies an extra mask to the first character of strings shorter than two characters.
   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 4);
      }

      return chars;
   }
}
