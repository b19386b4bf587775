/*
 * Inserts a space before the 4th, 7th and 10th characters of the input. At most three spaces are
 * added; later characters run on without spaces.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.EditableField;

class PhoneGroupFilter implements TextFilter {
    final MaskedTextField maskedTextField;

    PhoneGroupFilter(MaskedTextField maskedTextField) {
        this.maskedTextField = maskedTextField;
    }

    @Override
    public String filter(String input, int position, EditableField field) {
        int length = input.length();
        StringBuffer buffer = new StringBuffer(length + 3);
        int count = 0;

        for(int index = 0; index < length; ++index) {
            char current = input.charAt(index);
            // Example: "1234567890123" becomes "123 456 789 0123". The count <= 9 bound stops
            // grouping after the space before the tenth character.
            if (count > 0 && count % 3 == 0 && count <= 9) {
                buffer.append(' ');
            }

            buffer.append(current);
            ++count;
        }

        return buffer.toString();
    }
}
