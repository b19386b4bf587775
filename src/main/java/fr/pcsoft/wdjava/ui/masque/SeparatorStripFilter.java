/*
 * Text filter that substitutes one fixed token for another in the typed text through
 * StringUtils.substitute, replacing the first entry of its token array with the second. Both
 * tokens are built once at class load by decodeChars. The caret position and the field are not
 * used.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class SeparatorStripFilter implements TextFilter {

	private static final String[] filterTokens = { decodeChars(toDecodeChars("")),
			decodeChars(toDecodeChars("")) };

	final MaskedTextField maskedTextField;

	SeparatorStripFilter(MaskedTextField maskedTextField) {
		this.maskedTextField = maskedTextField;
	}

	@Override
	public String filter(String text, int carretPosition, EditableField component) {
		// filterTokens[0] is searched for and filterTokens[1] replaces it.
		return StringUtils.substitute(text, filterTokens[0], filterTokens[1]);
	}

	/**
	 * XORs each character with a key picked by its index modulo 5, changing the array in place,
	 * and returns the interned string.
	 */
	private static String decodeChars(char[] chars) {
		for (int i = 0, length = chars.length; length > i; i++) {
			int key = 0;
			switch (i % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = '9';
				break;
			case 2:
				key = 'q';
				break;
			case 3:
				key = '.';
				break;
			default:
				key = 'V';
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-character string is pre-transformed with the same key as index 4 mod 5; longer
	 * strings reach decodeChars unchanged.
	 */
	private static char[] toDecodeChars(final String str) {
		final char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 'V');
		}
		return chars;
	}
}
