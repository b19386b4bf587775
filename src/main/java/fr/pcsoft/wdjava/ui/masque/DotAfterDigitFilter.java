/*
 * Auto-inserts a dot after the second of two consecutive digits typed at the end of the field, up
 * to 13 characters.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.EditableField;

class DotAfterDigitFilter implements TextFilter {
   final MaskedTextField owner;

   DotAfterDigitFilter(MaskedTextField owner) {
      this.owner = owner;
   }

   @Override
   public String filter(String text, int position, EditableField field) {
      if(text.length() == 1) {
         String displayed = field.getTexteAffiche();
         // All conditions must hold. A single character is typed. There is no selection. The caret
         // is at the end, after a digit. The typed character is a digit. Displayed length plus one
         // is below 14, so length is at most 12. Example: "3" with caret 1, typing "4" gives "4.".
         if(field.getDebutSelection() == field.getFinSelection() && position >= 1 && position == displayed.length() && Character.isDigit(displayed.charAt(position - 1)) && Character.isDigit(text.charAt(0)) && displayed.length() + 1 < 14) {
            text = text + ".";
            // The caret moves past both the typed digit and the added dot, so in the example it
            // lands at 3, after "34.".
            this.owner.selectionStart = field.getDebutSelection() + 2;
            this.owner.selectionEnd = field.getDebutSelection() + 2;
         }
      }

      return text;
   }
}
