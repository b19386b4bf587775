/*
 * Filters typed input one character at a time for a dash-grouped numeric entry, reading the
 * field's displayed text to decide whether to drop the character, append a dash after it, or
 * finish the entry with a computed check digit. The group being typed is given by the number of
 * dashes already shown, and each group has a length limit. When a digit fills a group, the filter
 * appends a dash and moves the owning field's selection past it. Only digits and dashes are
 * constrained; other single characters and multi-character text pass through unchanged.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class DashSeparatorFilter implements TextFilter {

	final MaskedTextField maskedTextField;

	DashSeparatorFilter(MaskedTextField maskedTextField) {
		this.maskedTextField = maskedTextField;
	}

	@Override
	public String filter(String text, int carretPosition, EditableField component) {
		// Pasted or multi-character text skips all group checks.
		if (text.length() != 1) {
			// On est pas dans le cas d'un caractère individuel
			return text;
		}
		final char c = text.charAt(0);
		if (!Character.isDigit(c) && c != '-') {
			return text;
		}
		final String currentText = component.getTexteAffiche();
		// The limit -1 keeps a trailing empty group, so "12-" splits into ["12", ""] and the last
		// group's length is 0 instead of the split dropping it.
		final String[] split = currentText.split("-", -1);
		// len is the number of dashes already shown and length is the size of the last group; for
		// example "123-45" gives len 1 and length 2.
		final int len = split.length - 1;
		final int length = split[len].length();
		switch (len) {
		case 0:
			if (length == 3 && c != '-') {
				text = "";
			} else if (Character.isDigit(c) && length == 2) {
				text += "-";
				// Places the selection two past the current end: one for the typed digit and one
				// for the added dash, matching typing at the end of the text.
				maskedTextField.selectionStart = currentText.length() + 2;
				maskedTextField.selectionEnd = currentText.length() + 2;
			}
			break;
		case 1:
			if (length == 5 && c != '-') {
				text = "";
			} else if (Character.isDigit(c) && length == 4) {
				text += "-";
				maskedTextField.selectionStart = currentText.length() + 2;
				maskedTextField.selectionEnd = currentText.length() + 2;
			}
			break;
		case 2:
			// The limits of groups 2 and 3 shrink with the length of group 1, so groups 1 and 2
			// together reach 8 characters; the dash is added when the typed digit brings the total
			// to that limit.
			if (length == (8 - split[1].length()) && c != '-') {
				text = "";
			} else if (Character.isDigit(c) && length == (7 - split[1].length())) {
				text += "-";
				maskedTextField.selectionStart = currentText.length() + 2;
				maskedTextField.selectionEnd = currentText.length() + 2;
			}
			break;
		case 3:
			if (length == (9 - (split[1].length() + split[2].length())) && c != '-') {
				text = "";
			} else if (Character.isDigit(c)
					&& length == (8 - (split[1].length() + split[2].length()))) {
				text += "-";
				// Rebuilds the text as it would be after inserting at the caret, strips the
				// dashes, and sums the digits weighted 1, 3, 1, 3 from the left; for example
				// digits 1, 2, 3 give 1+6+3=10, and 10-(10%10)=10 is then folded to 0.
				String newTexte = currentText.substring(0, carretPosition) + text
						+ currentText.substring(carretPosition);
				newTexte = StringUtils.replace(newTexte, "-", "");
				final int slen = newTexte.length();
				// Check digit: weights 1 and 3 alternately, modulo 10
				int checkDigit = 0;
				for (int i = 0; i < slen; i++) {
					final char c1 = newTexte.charAt(i);
					checkDigit += (i % 2 == 0) ? Character.digit(c1, 10)
							: Character.digit(c1, 10) * 3;
				}
				checkDigit = 10 - (checkDigit % 10);
				if (checkDigit == 10) {
					checkDigit = 0;
				}
				if (checkDigit == 10) {
					text = text + "";
				} else {
					text = text + checkDigit;
				}

				// Moves the caret past the typed digit, the dash and the appended check digit.
				maskedTextField.selectionStart = currentText.length() + text.length();
				maskedTextField.selectionEnd = currentText.length() + text.length();
			}
			break;
		case 4:
			// Once four dashes are shown, only digits are still accepted.
			if (!Character.isDigit(c)) {
				text = "";
			}
			break;
		default:
			break;
		}
		return text;
	}
}
