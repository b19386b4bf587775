/*
 * Appends a check digit when the user types the digit that completes a seven-character entry, and
 * stores in the owner field the selection to show afterwards.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class CheckDigitFilter implements TextFilter {
   final MaskedTextField owner;

   CheckDigitFilter(MaskedTextField owner) {
      this.owner = owner;
   }

   @Override
   public String filter(String text, int position, EditableField field) {
      if(text.length() == 1) {
         char ch = text.charAt(0);
         if(Character.isDigit(ch)) {
            String displayed = field.getTexteAffiche();
            // The eighth digit completes the code: its check digit is appended
            if(displayed.length() == 7 && ch > 47 && ch < 58) {
               text = text + StringUtils.computeCheckDigit(displayed + text);
               // These owner fields mark index 8 to 9, which spans the ninth character, where the
               // computed digit lands in a nine-character result.
               this.owner.selectionStart = 8;
               this.owner.selectionEnd = 9;
            }
         }
      }

      return text;
   }
}
