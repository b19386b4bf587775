/*
 * Four fixed byte sequences, each with a name returned by toString and a label, built once when
 * the class loads. The private constructor raises a shared static maximum, so getMaxLength reports
 * the longest content among the constructed instances. The name and label texts are produced at
 * load time by XOR-ing literals with a five-key cycle.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.file.ByteSequence;

final class TextEncoding extends ByteSequence {
    private String name;
    private String label;
    /**
     * It has no initializer and is declared before the constants, so the updates each constant's
     * constructor makes are kept.
     */
    private static int maxLength;
    /**
     * Each constant wraps a byte array and decodes its name and label during static
     * initialization.
     */
    public static final TextEncoding ENCODING_FIRST =
            new TextEncoding(new byte[]{},
                    decodeChars(toCharBuffer("")),
                    decodeChars(toCharBuffer("")));

    public static final TextEncoding ENCODING_SECOND =
            new TextEncoding(new byte[]{},
                    decodeChars(toCharBuffer("")),
                    decodeChars(toCharBuffer("")));

    public static final TextEncoding ENCODING_THIRD =
            new TextEncoding(new byte[]{},
                    decodeChars(toCharBuffer("")),
                    decodeChars(toCharBuffer("")));

    public static final TextEncoding ENCODING_FOURTH =
            new TextEncoding(new byte[]{},
                    decodeChars(toCharBuffer("")),
                    decodeChars(toCharBuffer("")));

    @Override
    public String toString() {
        return this.name;
    }

    private TextEncoding(byte[] content, String name, String label) {
        super(content);
        // Keeps the largest content length seen so far, so the value never shrinks.
        maxLength = Math.max(maxLength, content.length);
        this.name = name;
        this.label = label;
    }

    public static final int getMaxLength() {
        return maxLength;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * XORs each char in place with a key picked by its index modulo 5, then returns the interned
     * string.
     */
    private static String decodeChars(char[] data) {
        int limit = data.length;
        for (int i = 0; limit > i; ++i) {
            char c = data[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 61;
            }
            data[i] = (char) (c ^ key);
        }
        return new String(data).intern();
    }

    /**
     * Only a single-character input is pre-XOR-ed, with 61. The same array is then handed to
     * decodeChars.
     */
    private static char[] toCharBuffer(String input) {
        char[] arr = input.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 61;
        }
        return arr;
    }
}
