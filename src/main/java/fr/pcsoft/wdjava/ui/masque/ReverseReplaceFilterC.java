/*
 * Rewrites text by replacing one fixed string with another, in the reverse argument order. The two
 * constants in strings are built once at class load by sending literals through stringToChars and
 * then decryptChars.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class ReverseReplaceFilterC implements TextFilter {
   private static final String[] strings = new String[]{decryptChars(stringToChars("")), decryptChars(stringToChars(""))};
   final MaskedTextField owner;

   @Override
   public String filter(String text, int position, EditableField field) {
      // strings[1] is the target and strings[0] the replacement, the reverse of the argument
      // order. The position and field play no part.
      return StringUtils.replace(text, strings[1], strings[0]);
   }

   ReverseReplaceFilterC(MaskedTextField owner) {
      this.owner = owner;
   }

   // Decodes an obfuscated string literal with a rolling XOR key.
   private static String decryptChars(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char ch = chars[index];

         char key;
         // Keys by position mod 5 are 122, 21, 33, 27, 125. With a non-negative index, the default
         // merged into case 4 gives no separate branch.
         switch(index % 5) {
         case 0:
            key = 122;
            break;
         case 1:
            key = 21;
            break;
         case 2:
            key = 33;
            break;
         case 3:
            key = 27;
            break;
         case 4:
         default:
            key = 125;
         }

         // The array passed in is overwritten. XOR with an identical key restores the input.
         chars[index] = (char)(ch ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();
      // A one-character input is XORed with 125 here and then with 122 at index 0 in decryptChars.
      // The net key is 125 ^ 122 = 7. Other lengths are not touched.
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 125);
      }

      return chars;
   }
}
