/*
 * Filters a single typed character that is a digit or a dot (code 46). A dot typed straight after
 * a trailing dot at the caret is dropped. On platforms other than Android, typing '7' or '2' while
 * the field shows one of two fixed strings replaces the whole text with a matching constant and
 * stores a selection in the owner. The four constants in strings are built once when the class
 * loads, by passing literals through stringToChars and then decryptChars.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class DigitOrDotFilter implements TextFilter {
   /**
    * Built once, in declaration order, when the class initializes. Indices 3 and 1 are the
    * displayed texts being tested. Indices 0 and 2 are the texts that replace them.
    */
   private static final String[] strings = new String[]{decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars(""))};
   final MaskedTextField owner;

   DigitOrDotFilter(MaskedTextField owner) {
      this.owner = owner;
   }

   @Override
   public String filter(String text, int position, EditableField field) {
      String result = text;
      if(text.length() == 1) {
         char ch = text.charAt(0);
         if(Character.isDigit(ch) || ch == 46) {
            String displayed = field.getTexteAffiche();
            int length = displayed.length();
            // A second dot typed right after a trailing dot is ignored
            if(ch == 46 && length > 0 && displayed.charAt(length - 1) == 46 && field.getDebutSelection() == field.getFinSelection() && field.getFinSelection() == length) {
               result = "";
            } else if(DeviceUtils.getPlatform() != PlatformType.ANDROID) {
               // Code 55 is '7'. The returned constant stands in for the typed character, and the
               // owner selection runs from 3 to 9.
               if(displayed.equals(strings[3]) && ch == 55) {
                  displayed = strings[0];
                  this.owner.selectionStart = 3;
                  this.owner.selectionEnd = 9;
                  result = displayed;
               } else if(displayed.equals(strings[1]) && ch == 50) {
                  displayed = strings[2];
                  this.owner.selectionStart = 3;
                  this.owner.selectionEnd = 8;
                  result = displayed;
               } else {
                  result = text;
               }
            }
         }
      }

      return result;
   }

   // Decodes an obfuscated string literal with a rolling XOR key.
   private static String decryptChars(char[] chars) {
      int length = chars.length;

      // Changes the passed array in place and builds the string from it, so the caller's array is
      // not left intact.
      for(int index = 0; length > index; ++index) {
         char ch = chars[index];
         int key;
         // The key repeats every five positions: 65, 23, 55, 103, 37. The index is never negative,
         // so index % 5 is always 0 to 4 and the default label, shared with case 1, adds no other
         // path.
         switch(index % 5) {
         case 0:
            key = 65;
            break;
         case 1:
         default:
            key = 23;
            break;
         case 2:
            key = 55;
            break;
         case 3:
            key = 103;
            break;
         case 4:
            key = 37;
         }

         chars[index] = (char)(ch ^ key);
      }

      // intern() returns the pooled instance, so equal results share one object.
      return (new String(chars)).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();
      // A one-character input is XORed twice: with 37 here and with 65 at index 0 in decryptChars,
      // giving a net key of 37 ^ 65 = 100. Longer inputs are passed through unchanged.
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 37);
      }

      return chars;
   }
}
