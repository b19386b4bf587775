/*
 * Rewrites text by replacing one fixed string with another. The two constants in strings are built
 * once when the class loads, by passing literals through stringToChars and then decryptChars.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class ForwardReplaceFilterB implements TextFilter {
   private static final String[] strings = new String[]{decryptChars(stringToChars("")), decryptChars(stringToChars(""))};
   final MaskedTextField owner;

   @Override
   public String filter(String text, int position, EditableField field) {
      // StringUtils.replace receives strings[0] as the target and strings[1] as the replacement.
      // The position and field are not used.
      return StringUtils.replace(text, strings[0], strings[1]);
   }

   ForwardReplaceFilterB(MaskedTextField owner) {
      this.owner = owner;
   }

   // Decodes an obfuscated string literal with a rolling XOR key.
   private static String decryptChars(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char ch = chars[index];
         int key;
         // The rolling key by position mod 5 is 61, 42, 20, 20, 108. Positions 2 and 3 share key
         // 20 by falling into one label, and the default adds no path.
         switch(index % 5) {
         case 0:
            key = 61;
            break;
         case 1:
            key = 42;
            break;
         case 2:
         case 3:
         default:
            key = 20;
            break;
         case 4:
            key = 108;
         }

         // The characters are overwritten in the passed array. XOR with the same key reverses
         // itself.
         chars[index] = (char)(ch ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();
      // A one-character input is XORed with 108 here and then with 61 at index 0 in decryptChars.
      // The net key is 108 ^ 61 = 81. Any other length is returned unchanged.
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 108);
      }

      return chars;
   }
}
