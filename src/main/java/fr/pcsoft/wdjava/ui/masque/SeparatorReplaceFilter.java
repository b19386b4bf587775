/*
 * Text filter that substitutes one fixed token for another in the typed text through
 * StringUtils.substitute. Both tokens are built once at class load by decodeChars. The caret
 * position and the field are not used.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class SeparatorReplaceFilter implements TextFilter {

	/**
	 * Index 0 is the token searched for and index 1 is its replacement.
	 */
	private static final String[] filterTokens = { decodeChars(toDecodeChars("")),
			decodeChars(toDecodeChars("")) };

	final MaskedTextField maskedTextField;

	@Override
	public String filter(String text, int carretPosition, EditableField component) {
		return StringUtils.substitute(text, filterTokens[0], filterTokens[1]);
	}

	SeparatorReplaceFilter(MaskedTextField maskedTextField) {
		this.maskedTextField = maskedTextField;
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
				key = 54;
				break;
			case 1:
				key = 'e';
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 'J';
				break;
			default:
				key = 20;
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
			chars[0] = (char) (chars[0] ^ 20);
		}
		return chars;
	}
}
