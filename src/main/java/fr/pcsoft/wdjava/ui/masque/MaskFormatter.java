package fr.pcsoft.wdjava.ui.masque;

import java.util.Arrays;

public class MaskFormatter {
    private final char quoteChar = 39;
    private final char[] maskChars = new char[]{'#', 'U'};
    private String mask = "";
    private String text = "";
    private int cursor = 0;

    public void applyMaskFrom(int start, int limit, String input) {
        int maskLength = this.mask.length();
        StringBuffer buffer = new StringBuffer(this.text);
        int skipped = 0;
        int inputIndex = 0;

        for(int maskIndex = 0; maskIndex < maskLength; ++maskIndex) {
            char maskChar = this.mask.charAt(maskIndex);
            if (Arrays.binarySearch(this.maskChars, maskChar) > -1) {
                if (maskIndex < start) {
                    continue;
                }

                if (inputIndex >= input.length()) {
                    if (inputIndex >= limit) {
                        break;
                    }

                    buffer.setCharAt(maskIndex - skipped, '_');
                } else {
                    char converted = this.convertChar(input.charAt(inputIndex), maskChar);
                    if (converted == '\u0004') {
                        return;
                    }

                    buffer.setCharAt(maskIndex - skipped, converted);
                }
            } else if (maskChar == 39) {
                // Quoted literal: skip the quote and the escaped character
                ++skipped;
                ++maskIndex;
                continue;
            } else {
                if (maskIndex < start || inputIndex >= input.length()) {
                    continue;
                }

                char literal = input.charAt(inputIndex);
                if (Character.isDigit(literal) || (literal == 'A' || literal == 'M' || literal == 'P') && this.mask.indexOf(85) >= maskIndex) {
                    continue;
                }
            }

            ++inputIndex;
        }

        this.cursor = Math.min(maskLength, start + input.length());
        this.text = buffer.toString();
    }

    // Returns the character accepted by the mask character, or '\u0004' when it is rejected.
    private char convertChar(char input, char maskChar) {
        char result;
        switch (maskChar) {
            case '#':
                result = Character.isDigit(input) ? input : '\u0004';
                break;
            case 'U':
                result = Character.isLetter(input) ? Character.toUpperCase(input) : '\u0004';
                break;
            default:
                result = '\u0004';
        }

        return result;
    }

    public String getText() {
        return this.text;
    }

    public MaskFormatter() {
    }

    public void setMask(String mask) {
        this.mask = mask;
        int maskLength = mask.length();
        StringBuffer buffer = new StringBuffer(mask.length());

        for(int index = 0; index < maskLength; ++index) {
            char maskChar = mask.charAt(index);
            if (Arrays.binarySearch(this.maskChars, maskChar) > -1) {
                buffer.append('_');
            } else if (maskChar == 39) {
                ++index;
                if (index < maskLength) {
                    buffer.append(mask.charAt(index));
                }
            } else {
                buffer.append(maskChar);
            }
        }

        this.text = buffer.toString();
    }

    public void clear() {
        this.mask = null;
        this.text = null;
    }

    public int getCursor() {
        return this.cursor;
    }

    public void applyMask(String input) {
        this.applyMaskFrom(0, this.text.length(), input);
    }
}
