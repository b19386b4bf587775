/*
 * Formats a dash-separated number one typed character at a time. The number of dashes already
 * displayed picks the rule that applies. A dash is appended automatically when a digit brings the
 * first group to five digits, the first two groups to eight, or the first three groups to nine.
 * The nine-digit case also appends a weighted modulo-11 check digit. Returning the empty string
 * rejects the keystroke, and the owning field's caret is moved past any text the filter adds.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class DashedNumberFilter implements TextFilter {
    final MaskedTextField maskedTextField;

    DashedNumberFilter(MaskedTextField maskedTextField) {
        this.maskedTextField = maskedTextField;
    }

    @Override
    public String filter(String input, int position, EditableField field) {
        if (input.length() != 1) {
            return input;
        } else {
            char typed = input.charAt(0);
            if (!Character.isDigit(typed) && typed != '-') {
                return input;
            } else {
                String displayed = field.getTexteAffiche();
                // A limit of -1 keeps trailing empty strings, so "12-" splits into two groups and
                // lastGroup equals the number of dashes typed so far.
                String[] groups = displayed.split("-", -1);
                int lastGroup = groups.length - 1;
                int groupLength = groups[lastGroup].length();
                switch(lastGroup) {
                    case 0:
                        // First group: a sixth digit is rejected, while a dash is accepted at any
                        // length.
                        if (groupLength == 5 && typed != '-') {
                            return "";
                        }

                        // Typing the fifth digit appends a dash, and the caret moves past both
                        // characters.
                        if (Character.isDigit(typed) && groupLength == 4) {
                            input = input + "-";
                            this.maskedTextField.selectionStart = displayed.length() + 2;
                            this.maskedTextField.selectionEnd = displayed.length() + 2;
                        }
                        break;
                    case 1:
                        // Second group: its limit shrinks as the first group grows, so the two
                        // groups together hold at most eight digits. With a three-digit first
                        // group, a dash follows the fifth digit of the second group and a sixth
                        // digit is rejected.
                        if (groupLength == 8 - groups[0].length() && typed != '-') {
                            return "";
                        }

                        if (Character.isDigit(typed) && groupLength == 7 - groups[0].length()) {
                            input = input + "-";
                            this.maskedTextField.selectionStart = displayed.length() + 2;
                            this.maskedTextField.selectionEnd = displayed.length() + 2;
                        }
                        break;
                    case 2:
                        if (groupLength == 9 - (groups[0].length() + groups[1].length()) && typed != '-') {
                            return "";
                        }

                        if (Character.isDigit(typed) && groupLength == 8 - (groups[0].length() + groups[1].length())) {
                            input = input + "-";
                            // Rebuilds the text as it will read after the insertion at position,
                            // then strips the dashes to leave the nine digits for the checksum.
                            String digits = displayed.substring(0, position) + input + displayed.substring(position);
                            digits = StringUtils.replace(digits, "-", "");
                            int digitCount = digits.length();
                            int sum = 0;

                            // Weighted modulo-11 check digit
                            for(int index = 0; index < digitCount; ++index) {
                                char digitChar = digits.charAt(index);
                                int digit = Character.digit(digitChar, 10);
                                // Weights run from 10 for the first digit down to 2 for the ninth.
                                int weight = 10 - index;
                                sum += digit * weight;
                            }

                            // Example: "12-3456-70" with '8' typed gives the digits 123456708, a
                            // sum of 184 and a remainder of 8, so the check digit is 11 - 8 = 3
                            // and input becomes "8-3".
                            int remainder = sum % 11;
                            int checkDigit = 0;
                            checkDigit = 11 - remainder;
                            // A remainder of 0 gives 11, which maps to the digit 0.
                            if (checkDigit == 11) {
                                checkDigit = 0;
                            }

                            // A result of 10 appends nothing; the fourth group then accepts an
                            // uppercase 'X' or a digit.
                            if (checkDigit != 10) {
                                input = input + checkDigit;
                            } else {
                                input = input + "";
                            }

                            // In the example above, typing at the end puts the caret at 10 + 3 =
                            // 13, the end of the new text.
                            this.maskedTextField.selectionStart = displayed.length() + input.length();
                            this.maskedTextField.selectionEnd = displayed.length() + input.length();
                        }
                        break;
                    // The fourth group only checks which character is allowed. With four or more
                    // dashes no case matches, and the input is returned as it came.
                    case 3:
                        if (typed != 'X' && !Character.isDigit(typed)) {
                            return "";
                        }
                }

                return input;
            }
        }
    }
}
