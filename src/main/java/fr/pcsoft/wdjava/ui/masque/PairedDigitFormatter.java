/*
 * Turns any input into digits grouped in pairs separated by dots, ignoring every non-digit
 * character.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.EditableField;

class PairedDigitFormatter implements TextFilter {
   final MaskedTextField owner;

   PairedDigitFormatter(MaskedTextField owner) {
      this.owner = owner;
   }

   // Keeps only the digits and groups them in pairs separated by dots; an odd leading digit stands alone.
   @Override
   public String filter(String text, int position, EditableField field) {
      String result;
      // An empty input returns at once. Text with no digits reaches the end with zero digits and
      // also yields "".
      if(text.equals("")) {
         result = text;
      } else {
         StringBuffer formatted = new StringBuffer();
         int length = text.length();
         StringBuffer digits = new StringBuffer();

         int index;
         for(index = 0; index < length; ++index) {
            char ch = text.charAt(index);
            if(Character.isDigit(ch)) {
               digits.append(ch);
            }
         }

         length = digits.length();
         index = 0;
         // With an odd count, the first digit is placed alone so that the rest pair evenly.
         // Example: "12a345" gives digits "12345", then "1.", then "1.23.45".
         if(length % 2 != 0) {
            formatted.append(digits.charAt(0));
            if(length > 1) {
               // A lone single digit gets no trailing dot, so "7" stays "7".
               formatted.append('.');
            }

            index = 1;
         }

         while(index < length) {
            formatted.append(digits.charAt(index));
            // index + 1 is always in range, because after the odd-count step the digits left to
            // read are even in number.
            formatted.append(digits.charAt(index + 1));
            index += 2;
            if(index < length) {
               formatted.append('.');
            }
         }

         result = formatted.toString();
      }

      return result;
   }
}
