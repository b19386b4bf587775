/*
 * Upper-cases each typed string and, when one digit or space arrives while the displayed text
 * holds 4, 9 or 20 non-space characters, appends a space to it and moves the owning field's
 * selection past both; any other input is returned as upper-cased.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class CardSpacingFilter implements TextFilter {
    /**
     * Owning field whose selectionStart and selectionEnd this filter writes to place the caret
     * after an added space.
     */
    final MaskedTextField maskedTextField;

    CardSpacingFilter(MaskedTextField maskedTextField) {
        this.maskedTextField = maskedTextField;
    }

    @Override
    public String filter(String input, int position, EditableField field) {
        input = input.toUpperCase();
        if (input.length() != 1) {
            return input;
        } else {
            char typed = input.charAt(0);
            if (!Character.isDigit(typed) && typed != ' ') {
                return input;
            } else {
                String displayed = field.getTexteAffiche();
                String compact = StringUtils.replace(displayed, " ", "");
                if (compact.length() != 4 && compact.length() != 9 && compact.length() != 20) {
                    return input;
                } else {
                    input = input + " ";
                    // Example: with "1234" displayed and '5' typed, the filter returns "5 " and
                    // sets the caret to 4 + 2 = 6, just after the new space.
                    this.maskedTextField.selectionStart = displayed.length() + 2;
                    this.maskedTextField.selectionEnd = displayed.length() + 2;
                    return input;
                }
            }
        }
    }
}
