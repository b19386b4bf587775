/*
 * A mutable pair of int coordinates with public fields. It can be built from two values or from a
 * byte array holding x then y as little-endian ints. toString joins x and y around a string the
 * class builds once at load time, by XOR-ing a literal with a repeating five-key cycle.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.Closeable;
import java.io.IOException;

public class Point2 {
    public int x = 0;
    public int y = 0;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point2() {
    }

    /**
     * setLocation runs only after both reads succeed, so an IOException leaves the point at 0,0
     * after logging. The stream is closed on either path.
     */
    public Point2(byte[] array) {
        LittleEndianInputStream stream = null;
        try {
            stream = new LittleEndianInputStream(array);
            int x = stream.readInt();
            int y = stream.readInt();
            this.setLocation(x, y);
        } catch (IOException ex) {
            AssertionReporter.logWithCause(encodedStrings[0], ex);
        } finally {
            StreamUtils.closeQuietly((Closeable) stream);
        }
    }

    public int getX() {
        return this.x;
    }

    public final void setLocation(int xx, int yy) {
        x = xx;
        y = yy;
    }

    public int getY() {
        return this.y;
    }

    @Override
    public String toString() {
        return this.x + encodedStrings[1] + this.y;
    }
    /**
     * Built once at class load, by passing each literal through toChars and then decrypt.
     */
    private static final String[] encodedStrings = {decrypt(toChars("")),decrypt(toChars(""))};
    /**
     * A one-character input has its character XOR-ed with 37 before decrypt runs. Longer inputs
     * pass through unchanged.
     */
    private static char[] toChars(String string) {
        char[] array = string.toCharArray();
        if (array.length == 1)
            array[0] ^= 37;
        return array;
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5, then returns the
     * interned string, so equal results share one instance.
     */
    private static String decrypt(char[] array) {
        int limit = array.length;
        for (int i = 0; limit > i; ++i) {
            char c = array[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 37;
            }
            array[i] = (char) (c ^ key);
        }
        return (new String(array)).intern();
    }
}
