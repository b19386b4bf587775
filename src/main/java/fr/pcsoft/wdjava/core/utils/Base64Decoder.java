/*
 * Decodes Base64 text given as bytes into raw bytes. decode reads the input in chunks and maps
 * each character through base64Value. It gathers four valid 6-bit values at a time and joins them
 * into up to three bytes with decodeByte1, decodeByte2 and decodeByte3. Characters outside the
 * alphabet are skipped, and the first group that holds padding ends decoding. The error text is
 * built once when the class loads, by prepare and then unscramble.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base64 Decoder
 *
 */
class Base64Decoder
{
    /** padding character */
    private static final char PAD = '=';
    private static final String ERROR_MESSAGE = unscramble(prepare(""));

    /**
     * Maps a character to its 6-bit value 0..63, or to -1 for any character outside the alphabet;
     * padding maps to 'A' (65), a value no real 6-bit group can take, so decode can spot it after
     * conversion.
     */
    static final int base64Value(final int i)
    {
        if (i >= 'A' && i <= 'Z') { return (i - 'A'); }
        if (i >= 'a' && i <= 'z') { return (i - 'a' + 26); }
        if (i >= '0' && i <= '9') { return (i - '0' + 52); }

        switch (i)
        {
            case '+':
            {
                return 62;
            }
            case '/':
            {
                return 63;
            }
            case PAD:
            {
                return 'A';
            }
            default:
            {
                return -1;
            }
        }
    }
    /**
     * Each decodeByte method joins bits of adjacent values at offset; the first takes all six bits
     * of value 0 and the top two bits of value 1.
     */
    private static final int decodeByte1(byte[] chars, int offset)
    {
        // Worked example for the values 19, 22, 5, 46: byte 1 is (19<<2)|(22>>>4) = 77, byte 2 is
        // ((22&15)<<4)|(5>>>2) = 97, byte 3 is ((5&3)<<6)|46 = 110.
        return ((chars[offset] & 077) << 2) |
                ((chars[offset+1] & 060) >>> 4);
    }
    
    private static final int decodeByte2(byte[] chars, int offset)
    {
        return((chars[offset+1] & 017) << 4) |
                 ((chars[offset+2] & 074) >>> 2);
    }
    
    private static final int decodeByte3(byte[] chars, int offset)
    {
        return ((chars[offset+2] & 03) << 6) |
               (chars[offset+3] & 077);
    }
    
    
    /** 
     Decodage du tableau de bytes.
     Le decodage s'arrete au premier groupe de 4 caracteres contenant un padding.
     */
    public static byte[] decode(byte[] encodedBytes) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(encodedBytes);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            byte[] buf = new byte[512];
            byte[] inputBuffer = new byte[4];
            int charsLeft = 0;
            // Reads up to 512 bytes per pass until read reports the end of input.
            for (int numBytes = 0; (numBytes = bais.read(buf)) > 0;)
            {
                for (int i = 0; i < numBytes; i++)
                {
                    int converted = base64Value(buf[i]);
                    // Negative results, such as newlines, spaces or other stray bytes, are
                    // dropped, so they never fill a slot of the group.
                    if (converted >= 0)
                    {
                        inputBuffer[charsLeft++] = ((byte)converted);
                    }
    
                    if (charsLeft == 4)
                    {
                        charsLeft = 0;
                        // Padding in the third slot means the group carries one byte, and in the
                        // fourth slot two bytes; the method then returns at once and ignores any
                        // later input.
                        if (inputBuffer[2] == 'A')
                        {
                            baos.write(decodeByte1(inputBuffer, 0));
                            return baos.toByteArray();
                        }
                        else if (inputBuffer[3] == 'A')
                        {
                            baos.write(decodeByte1(inputBuffer, 0));
                            baos.write(decodeByte2(inputBuffer, 0));
                            return baos.toByteArray();
                        }
                        baos.write(decodeByte1(inputBuffer, 0));
                        baos.write(decodeByte2(inputBuffer, 0));
                        baos.write(decodeByte3(inputBuffer, 0));
                    }
                }
            }
            // If the valid characters do not come in complete groups of four, an IOException is
            // thrown; empty input returns an empty array.
            if (charsLeft == 0)
            {
                baos.flush();
                return baos.toByteArray();
            }
            throw new IOException(ERROR_MESSAGE);
        }
        finally
        {
            bais.close();
            baos.close();
        }
    }

    /** Decode une chaine masquee par un XOR a cle tournante. */
    private static String unscramble(char[] chars)
    {
        // XORs each char in place with a key picked by its index modulo 5, then interns the
        // resulting string.
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] prepare(String s)
    {
        // A one-char string has its char XORed once before unscramble runs; strings of any other
        // length pass through unchanged.
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x54;
        }
        return chars;
    }
}
