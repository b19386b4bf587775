/*
 * Checks typed text against the owning field's mask, starting at the caret. It inserts the mask's
 * literal characters between accepted characters and converts case where the mask slot asks for
 * it. Slot characters 9, ?, A, C, a, L and l each accept a class of characters. A single rejected
 * character discards the whole input and returns an empty string.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class PatternMaskFilter implements TextFilter {

	final MaskedTextField maskedTextField;

	PatternMaskFilter(MaskedTextField maskedTextField) {
		this.maskedTextField = maskedTextField;
	}

	@Override
	public String filter(String text, int carretPosition, EditableField component) {
		if (StringUtils.isEmpty(text)) {
			return text;
		}
		// With the caret at or past the end of the mask, nothing more can be typed.
		if (carretPosition >= maskedTextField.maskLength) {
			return "";
		}
		final StringBuilder result = new StringBuilder(text.length());
		for (int iCounter = 0; iCounter < text.length(); iCounter++) {
			char charMask = maskedTextField.mask.charAt(carretPosition);
			// Copies literal mask characters up to the next slot. If the mask ends first, charMask
			// stays a literal, matches no case and the input is rejected.
			while (!maskedTextField.isMaskChar(charMask)) {
				result.append(charMask);
				carretPosition++;
				if (carretPosition >= maskedTextField.maskLength) {
					break;
				}
				charMask = maskedTextField.mask.charAt(carretPosition);
			}
			char charText = text.charAt(iCounter);
			boolean valid = false;
			// A mask character that passes isMaskChar but has no case here leaves valid false and
			// rejects the input.
			switch (charMask) {
			case '9':
				valid = Character.isDigit(charText);
				break;
			case '?':
				valid = true;
				break;
			case 'A':
				charText = Character.toUpperCase(charText);
				valid = Character.isLetterOrDigit(charText) || charText == ' ';
				break;
			case 'C':
				valid = Character.isDigit(charText) || charText == ' ';
				break;
			case 'a':
				charText = Character.toLowerCase(charText);
				valid = Character.isLetterOrDigit(charText) || charText == ' ';
				break;
			case 'L':
				charText = Character.toUpperCase(charText);
				valid = Character.isLetter(charText);
				break;
			case 'l':
				charText = Character.toLowerCase(charText);
				valid = Character.isLetter(charText);
				break;
			}
			if (valid) {
				result.append(charText);
				carretPosition++;
				// After each accepted character, the literals that follow are appended at once, so
				// the result already holds the separator the caret will skip.
				if (carretPosition < maskedTextField.maskLength) {
					charMask = maskedTextField.mask.charAt(carretPosition);
					while (!maskedTextField.isMaskChar(charMask)) {
						result.append(charMask);
						carretPosition++;
						if (carretPosition >= maskedTextField.maskLength) {
							break;
						}
						charMask = maskedTextField.mask.charAt(carretPosition);
					}
				}
				// Characters beyond the end of the mask are dropped without rejecting the ones
				// already accepted.
				if (carretPosition >= maskedTextField.maskLength) {
					break;
				}
			} else {
				return "";
			}
		}
		return result.toString();
	}
}
