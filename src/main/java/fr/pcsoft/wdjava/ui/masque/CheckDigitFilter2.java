/*
 * Completes an eight-character entry with a check key. When one ASCII digit is typed while seven
 * characters are displayed, it appends StringUtils.computeCheckKey of all eight characters and
 * selects offsets 8 to 9 in the owning field. All other input passes through unchanged.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class CheckDigitFilter2 implements TextFilter {
    final MaskedTextField maskedTextField;

    CheckDigitFilter2(MaskedTextField maskedTextField) {
        this.maskedTextField = maskedTextField;
    }

    @Override
    public String filter(String input, int position, EditableField field) {
        if (input.length() != 1) {
            return input;
        } else {
            char typed = input.charAt(0);
            // Character.isDigit also accepts non-ASCII digits; those get past this test but reach
            // the final branch and come back unchanged, because only '0' to '9' trigger the key.
            if (!Character.isDigit(typed)) {
                return input;
            } else {
                String displayed = field.getTexteAffiche();
                // The key is added only on the eighth character; any other displayed length leaves
                // the keystroke alone.
                if (displayed.length() != 7) {
                    return input;
                } else if (typed > '/' && typed < ':') {
                    // Appends the key computed from the eight entered characters
                    input = input + StringUtils.computeCheckKey(displayed + input);
                    // The selection starts just after the eight entered characters.
                    this.maskedTextField.selectionStart = 8;
                    this.maskedTextField.selectionEnd = 9;
                    return input;
                } else {
                    return input;
                }
            }
        }
    }
}
