/*
 * Replaces characters in each typed string through StringUtils.replaceChars, then trims the
 * result. The replacement uses a pair built once at class load from literals run through
 * toKeyedChars and then decodeString.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class TrimSeparatorFilter implements TextFilter {
    /**
     * Both entries are decoded and interned during class initialization; filter passes them in the
     * order 0, then 1.
     */
    private static final String[] REPLACE_PAIR = new String[]{decodeString(toKeyedChars("")), decodeString(toKeyedChars(""))};
    final MaskedTextField maskedTextField;

    TrimSeparatorFilter(MaskedTextField maskedTextField) {
        this.maskedTextField = maskedTextField;
    }

    @Override
    public String filter(String input, int position, EditableField field) {
        // String.trim runs after the replacement, so leading or trailing characters up to U+0020
        // that the replacement produces are removed too.
        return StringUtils.replaceChars(input, REPLACE_PAIR[0], REPLACE_PAIR[1]).trim();
    }

    // Reverses the XOR encoding of the string constants.
    private static String decodeString(char[] k)  {
        int len = k.length;
        for (int i =0; len > i; ++i) {
            char c = k[i];
            // The key is chosen by index modulo 5 and cycles for longer strings; the array is
            // updated in place.
            switch (i%5) {
                case 0:
                    c ^= 90;
                    break;
                case 1:
                    c ^= 112;
                    break;
                case 2:
                    c ^= 119;
                    break;
                case 3:
                    c ^= 110;
                    break;
                default:
                    c ^= 10;
            }

            k[i] = c;
        }

        return (new String(k)).intern();
    }

    private static char[] toKeyedChars(String key) {
        char[] bone = key.toCharArray();
        if (bone.length == 1) {
            // Only a one-character literal is XORed with 10 first, and decodeString then applies
            // 90 at index 0. Other lengths stay as given.
            bone[0] ^= 10;
        }

        return bone;
    }
}
