/*
 * Holds an integer rectangle as four edges, with left and top inclusive and right and bottom
 * exclusive when testing points. It can be built empty, from edges, from another rectangle, or
 * from a byte buffer read as four little-endian ints giving origin and size. Width and height are
 * computed as right minus left and bottom minus top, so a negative size is possible, and contains
 * then returns false for every point.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.Closeable;
import java.io.IOException;

@SuppressWarnings("unused")
public final class Bounds implements Cloneable {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public Bounds(byte[] bounds) {
        LittleEndianInputStream in = null;
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        try
        {
            in = new LittleEndianInputStream(bounds);
            // All four reads are evaluated before setOriginAndSize runs, so if any read throws, no
            // edge is set and all four stay zero rather than being partly filled.
            setOriginAndSize( in.readInt() , in.readInt() , in.readInt() , in.readInt() );
        }
        catch(IOException ioException)
        {
            AssertionReporter.logWithCause(encodedStrings[1] , ioException);
        }
        finally
        {
            StreamUtils.closeQuietly( (Closeable) in );
        }
    }

    public Bounds() {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
    }

    public Bounds(int left, int top, int right, int bottom) {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        setBounds(left, top, right, bottom);
    }

    public Bounds(Bounds bounds) {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        copyFrom(bounds);
    }

    public final void copyFrom(Bounds bounds) {
        left = bounds.left;
        top = bounds.top;
        right = bounds.right;
        bottom = bounds.bottom;
    }

    @Override
    public Bounds clone() {
        try
        {
            // All fields are ints, so the shallow Object.clone copy is fully independent of this
            // instance.
            return (Bounds) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            AssertionReporter.logWithCause(encodedStrings[0] , e);
        }
        return this;
    }

    public final void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final void setRight(int right) {
        this.right = right;
    }

    public final void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public final int getLeft() {
        return left;
    }

    public final int getTop() {
        return top;
    }

    public final int getRight() {
        return right;
    }

    public final int getBottom() {
        return bottom;
    }

    public final boolean contains(float x, float y) {
        // An empty or inverted rectangle contains no point; for (0,0,10,10), x = 9.5 is inside but
        // x = 10 is not.
        return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
    }

    public static final boolean intersects(Bounds r1, Bounds r2) {
        // Strict comparisons mean rectangles that only share an edge do not intersect: (0,0,10,10)
        // and (10,0,20,10) fail because 10 < 10 is false.
        return r1.left < r2.right && r2.left < r1.right && r1.top < r2.bottom && r2.top < r1.bottom;
    }

    public final int centerX() {
        // The arithmetic shift halves toward negative infinity, so a sum of 5 gives 2 and a sum of
        // -5 gives -3.
        return (left + right) >> 1;
    }

    public final int centerY() {
        return (top + bottom) >> 1;
    }

    public final void updateOrigin(int x , int y , boolean keepSize) {
        if (keepSize) {
            // The shift uses the old left and top, so it must run before they are overwritten;
            // left 10, right 30 and x 50 move right to 70 and keep width 20. Without keepSize only
            // the origin moves and the size changes.
            right += x - left;
            bottom += y - top;
        }
        left = x;
        top = y;
    }

    public final void setOriginAndSize(int x, int y, int sx, int sy) {
        left = x;
        top = y;
        // The size is added to the new origin, so x 5 with sx 20 gives right 25.
        right = left + sx;
        bottom = top + sy;
    }

    public final void setSize(int sx, int sy) {
        // The origin is kept and only the right and bottom edges move.
        right = left + sx;
        bottom = top + sy;
    }

    public final int getHeight() {
        return bottom - top;
    }

    public final int getWidth() {
        return right - left;
    }

    private static final String encodedStrings[] =
    {
            Bounds.decodeChars(Bounds.toCharBuffer("")),
            Bounds.decodeChars(Bounds.toCharBuffer(""))
    };

    private static String decodeChars(final char[] chars)
    {
        final int nLen = chars.length;
        for(int nI=0; nI < nLen; nI++)
        {
            switch(nI % 5)
            {
                case 0:
                    chars[nI] = (char)(chars[nI] ^ ((char)(81)));
                    break;
                case 1:
                    chars[nI] = (char)(chars[nI] ^ ((char)(122)));
                    break;
                case 2:
                    chars[nI] = (char)(chars[nI] ^ ((char)(90)));
                    break;
                case 3:
                    chars[nI] = (char)(chars[nI] ^ ((char)(48)));
                    break;
                default:
                    chars[nI] = (char)(chars[nI] ^ ((char)(69)));
                    break;
            }
        }
        return new String(chars).intern();
    }

    private static char[] toCharBuffer(final String sString)
    {
        final char[] cChars = sString.toCharArray();
        final int nLen = cChars.length;
        if( nLen == 1)
            cChars[0] ^= 0x45;
        return cChars;
    }
}
