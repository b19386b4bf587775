/*
 * Converts the text to upper case, letting null through unchanged.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.EditableField;

class UpperCaseFilter implements TextFilter {
   final MaskedTextField owner;

   UpperCaseFilter(MaskedTextField owner) {
      this.owner = owner;
   }

   @Override
   public String filter(String text, int position, EditableField field) {
      // toUpperCase() with no argument follows the default locale, so results for some letters
      // vary by device settings.
      return text != null?text.toUpperCase():text;
   }
}
