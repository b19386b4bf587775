/*
 * Holds small mutable geometry value types for the UI layer: integer and float rectangles stored
 * as left/top/right/bottom edges, integer and float points, integer and float sizes, and a text
 * block that pairs a float rectangle with a character range. Rectangles can be built from raw
 * little-endian bytes or from a WDRectangle (x, y, width, height) and converted back, and RectF
 * converts to Rect by truncating. Every type has setters that change it in place, so callers
 * holding the same reference see each other's changes; the Cloneable types offer clone() for
 * independent copies. Most classes build static strings at class load with their private decode
 * and toChars helpers and use them only in toString and log messages.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.types.WDRectangle;
import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;

public class WDGraphicObjects {

    /**
     * Integer rectangle kept as four edges; width and height are derived, and no edge order is
     * enforced, so a right edge left of the left edge gives a negative width.
     */
    public static final class Rect implements Cloneable {
        /**
         * Text pieces for toString and the log messages, built once at class load through
         * decode(toChars(...)).
         */
        private static final String[] tabC = {decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};
        private int left = 0;
        private int top = 0;
        private int right = 0;
        private int bottom = 0;

        /**
         * Strict comparisons, so rectangles that only share an edge do not intersect: (0,0,10,10)
         * and (10,0,20,10) fail on 10 < 10 and return false.
         */
        public static boolean intersects(Rect rect1, Rect rect2) {
            return rect1.getLeft() < rect2.getRight() && rect2.getLeft() < rect1.getRight() && rect1.getTop() < rect2.getBottom() && rect2.getTop() < rect1.getBottom();
        }

        /**
         * Turns x/y/width/height into edges: x 5, y 2, width 10, height 4 gives (5, 2, 15, 6);
         * toRectWL performs the reverse.
         */
        public static final Rect createFromRectWL(WDRectangle a_rectangle_wl) {
            int l_x = a_rectangle_wl.getX();
            int l_y = a_rectangle_wl.getY();
            int l_right = l_x + a_rectangle_wl.getWidth();
            int l_bottom = l_y + a_rectangle_wl.getHeight();
            return new Rect(l_x, l_y, l_right, l_bottom);
        }

        public Rect() {
        }

        public Rect(int left, int top, int right, int bottom) {
            set(left, top, right, bottom);
        }

        public Rect(Rect r) {
            set(r);
        }

        /**
         * Reads four little-endian ints as x, y, width, height; the last two go through
         * setSizeAndLocation, so they are sizes, not edges.
         */
        public Rect(byte[] i_pui_data_rawdata_bytes) {
            LittleEndianInputStream l_is_input = null;
            try {
                try {
                    l_is_input = new LittleEndianInputStream(i_pui_data_rawdata_bytes);
                    // All four reads are evaluated before the call, so if any read fails no field
                    // is set, the rectangle stays (0,0,0,0) and the error is only logged.
                    setSizeAndLocation(l_is_input.readInt(), l_is_input.readInt(), l_is_input.readInt(), l_is_input.readInt());
                } catch (IOException i_ioe_exc) {
                    AssertionReporter.logWithCause(tabC[0], i_ioe_exc);
                }
            } finally {
                // Runs whether the reads succeed or throw.
                StreamUtils.closeQuietly(l_is_input);
            }
        }

        /**
         * Object.clone copies the four ints, which is a full copy for this class; if it throws,
         * the error is logged and this same instance is returned instead of a copy.
         */
        @Override
        public Rect clone() {
            try {
                return (Rect) super.clone();
            } catch (CloneNotSupportedException i_cne_exc) {
                AssertionReporter.logWithCause(tabC[1], i_cne_exc);
                return this;
            }
        }

        public final int getTop() {
            return this.top;
        }

        public final int getRight() {
            return this.right;
        }

        public final int getBottom() {
            return this.bottom;
        }

        /**
         * With relative true the rectangle moves and keeps its size: (10,20,30,40) with
         * setLocation(50,60,true) shifts right and bottom by 40 each, giving (50,60,70,80). With
         * false only left/top change, giving (50,60,30,40) and a width of -20. Right and bottom
         * are updated first because the shift is computed from the old left/top.
         */
        public final void setLocation(int x, int y, boolean relative) {
            if (relative) {
                this.right = getRight() + (x - this.left);
                this.bottom = getBottom() + (y - this.top);
            }
            this.left = x;
            this.top = y;
        }

        /**
         * Takes a size, not far edges: (5,5,10,20) gives right 15 and bottom 25.
         */
        public final void setSizeAndLocation(int x, int y, int w, int h) {
            this.left = x;
            this.top = y;
            this.right = this.left + w;
            this.bottom = this.top + h;
        }

        /**
         * Anchored at the current left/top, so a later setLocation(x, y, false) changes the size
         * again.
         */
        public final void setSize(int w, int h) {
            this.right = getLeft() + w;
            this.bottom = getTop() + h;
        }

        /**
         * Shifts all four edges by the same amount, so width and height are unchanged.
         */
        public void offset(int si_tx, int si_ty) {
            this.left += si_tx;
            this.top += si_ty;
            this.right += si_tx;
            this.bottom += si_ty;
        }

        /**
         * No clamping: zero or negative when the edges are not ordered.
         */
        public final int getWidth() {
            return this.right - this.left;
        }

        public final int getHeight() {
            return this.bottom - this.top;
        }

        /**
         * The arithmetic shift halves and rounds toward negative infinity: edges 1 and 4 give 2,
         * edges -3 and 0 give -2, where division by 2 would give -1.
         */
        public final int getCenterX() {
            return (this.left + this.right) >> 1;
        }

        public final int getCenterY() {
            return (this.top + this.bottom) >> 1;
        }

        public final int getLeft() {
            return this.left;
        }

        /**
         * Stores the edges exactly as given, without reordering them.
         */
        public final void set(int pi_int_left, int pi_int_top, int pi_int_right, int pi_int_bottom) {
            this.left = pi_int_left;
            this.top = pi_int_top;
            this.right = pi_int_right;
            this.bottom = pi_int_bottom;
        }

        /**
         * Copies the four values, so later changes to the source rectangle do not reach this one.
         */
        public final void set(Rect pi_r_rOrigine) {
            this.left = pi_r_rOrigine.left;
            this.top = pi_r_rOrigine.top;
            this.right = pi_r_rOrigine.right;
            this.bottom = pi_r_rOrigine.bottom;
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

        public final boolean contains(float si_f_x, float si_f_y) {
            // Half-open test: left/top are inclusive, right/bottom exclusive. For (0,0,10,10),
            // (0,0) and (9.5,9.5) are inside and (10,5) is not. The first two checks make an empty
            // or inverted rectangle contain no point at all.
            return this.left < this.right && this.top < this.bottom && si_f_x >= this.left && si_f_x < this.right && si_f_y >= this.top && si_f_y < this.bottom;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Requires the exact same class, then compares all four edges.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Rect r = (Rect) o;

            if (left != r.left) {
                return false;
            }
            if (top != r.top) {
                return false;
            }
            if (right != r.right) {
                return false;
            }
            return bottom == r.bottom;
        }

        @Override
        public int hashCode() {
            // The 31-multiplier chain over left, top, right, bottom: (1,2,3,4) gives
            // ((1*31+2)*31+3)*31+4 = 31810. It uses the same fields as equals, so equal rectangles
            // hash alike.
            int result = left;
            result = 31 * result + top;
            result = 31 * result + right;
            result = 31 * result + bottom;
            return result;
        }

        public final WDRectangle toRectWL() {
            // Reverse of createFromRectWL: edges (5,2,15,6) become x 5, y 2, width 10, height 4.
            return new WDRectangle(this.left, this.top, getWidth(), getHeight());
        }

        @Override
        public String toString() {
            // Lists the edges in left, top, right, bottom order, joined by pieces from tabC.
            return tabC[3] + this.left + tabC[4] + this.top + tabC[2] + this.right + tabC[4] + this.bottom + "";
        }

        // Decodes an obfuscated string literal.
        private static String decode(char[] chars) {
            // XORs each character in place with a key that repeats every five positions, then
            // interns the result so equal texts share one String instance.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 70;
                        break;
                    default:
                        key = 108;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        private static char[] toChars(String s) {
            // Returns a fresh array, so decode can change it in place; only single-character input
            // gets the extra XOR step before decode runs.
            char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x6c;
            }
            return chars;
        }
    }

    /**
     * Mutable float point; it is not final and equals requires the exact class, so a subclass
     * instance never equals a plain PointF.
     */
    public static class PointF {
        private static final String[] tabC = {decode(toChars("")), decode(toChars(""))};
        private float x;
        private float y;

        public PointF(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public PointF() {
            this.x = 0.0f;
            this.y = 0.0f;
        }

        public PointF(PointF si_pf_source) {
            // Copies the values, so the two points change independently afterwards.
            this.x = si_pf_source.x;
            this.y = si_pf_source.y;
        }

        public final float getX() {
            return this.x;
        }

        public final float getY() {
            return y;
        }

        /**
         * Moves the point by the given deltas and keeps no previous position.
         */
        public final void offset(float si_x, float si_y) {
            this.x += si_x;
            this.y += si_y;
        }

        public void set(float si_f_x, float si_f_y) {
            this.x = si_f_x;
            this.y = si_f_y;
        }

        @Override
        public String toString() {
            return tabC[1] + this.x + tabC[0] + this.y + "";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            PointF r = (PointF) o;

            // Float.compare treats NaN as equal to NaN and -0.0f as different from 0.0f, unlike
            // ==.
            if (Float.compare(r.x, x) != 0) {
                return false;
            }
            return Float.compare(r.y, y) == 0;

        }

        @Override
        public int hashCode() {
            int result = 0;
            // -0.0f != +0.0f is false, so both zeros contribute 0; floatToIntBits maps every NaN
            // to one pattern, so points equal under Float.compare always get equal hashes.
            result = 31 * result + (x != +0.0f ? Float.floatToIntBits(x) : 0);
            result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
            return result;
        }

        // Decodes an obfuscated string literal.
        private static String decode(char[] chars) {
            // Same in-place XOR scheme as in Rect with this class's own key cycle; positions 0 and
            // 4 share the default key.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 55;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x71;
            }
            return chars;
        }
    }

    /**
     * Mutable integer width/height pair; convertUnit rewrites it in place.
     */
    public static final class Size {
        /**
         * Message logged when the byte-array constructor fails to read.
         */
        private static final String logTag = decode(toChars(""));

        private int width;

        private int height;

        public Size(int x, int y) {
            width = x;
            height = y;
        }

        /**
         * Reads width and then height as little-endian ints. Each field is assigned right after
         * its own read, so if the second read fails the width keeps its new value, the height
         * stays 0, and the error is only logged.
         */
        public Size(byte[] si_pui_data_w_BytesData) {
            LittleEndianInputStream l_is_stream = null;
            try {
                l_is_stream = new LittleEndianInputStream(si_pui_data_w_BytesData);
                this.width = l_is_stream.readInt();
                this.height = l_is_stream.readInt();
            } catch (IOException e) {
                AssertionReporter.logWithCause(Size.logTag, e);
            } finally {
                StreamUtils.closeQuietly(l_is_stream);
            }
        }

        public final int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return height;
        }

        public final void set(int x, int y) {
            this.width = x;
            this.height = y;
        }

        public final Size convertUnit(int si_dui_source_wu, int si_dui_result_wu) {
            // Converts between the two unit codes through DisplayUtils and rounds down with
            // Math.floor (10.7 gives 10, -0.5 gives -1).
            this.width = (int) Math.floor(DisplayUtils.convertUnit(this.width, si_dui_source_wu, si_dui_result_wu));
            this.height = (int) Math.floor(DisplayUtils.convertUnit(this.height, si_dui_source_wu, si_dui_result_wu));
            // Returns the same object for chaining; the old values are gone, so callers who need
            // them must copy first.
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (this == o) {
                return true;
            }
            // Because Size is final, instanceof here gives the same result as an exact class
            // check.
            return ((o instanceof Size) && (this.width == ((Size) o).width) && (this.height == ((Size) o).height));
        }

        @Override
        public String toString() {
            return this.width + "" + this.height;
        }

        @Override
        public int hashCode() {
            // Rotates width by 16 bits and XORs in height, so swapped sizes usually hash
            // differently: width 1, height 2 gives 0x10002, and width 2, height 1 gives 0x20001.
            return this.height ^ ((this.width >>> 16) | (this.width << 16));
        }

        // Decodes an obfuscated string literal.
        private static String decode(char[] chars) {
            // Same in-place XOR scheme as the other classes, with this class's own five keys.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 46;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 116;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x74;
            }
            return chars;
        }
    }

    /**
     * Float width/height pair with no byte parsing or unit conversion.
     */
    public static final class SizeF {
        private float width;

        private float height;

        public SizeF(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public final float getWidth() {
            return this.width;
        }

        public float getHeight() {
            return height;
        }

        public final void set(float x, float y) {
            this.width = x;
            this.height = y;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (this == o) {
                return true;
            }
            // Uses ==, so a NaN dimension makes the instance unequal to every other SizeF; only
            // the identity check above still matches it.
            return ((o instanceof SizeF) && (this.width == ((SizeF) o).width) && (this.height == ((SizeF) o).height));
        }

        @Override
        public String toString() {
            return this.width + "" + this.height;
        }

        @Override
        public int hashCode() {
            // XOR of both raw bit patterns. XOR is symmetric, so (w,h) and (h,w) hash alike, and
            // any size with w equal to h hashes to 0.
            return Float.floatToIntBits(this.width) ^ Float.floatToIntBits(this.height);
        }
    }

    /**
     * Mutable integer point; it is not final and equals requires the exact class, so subclass
     * instances never equal a plain Point.
     */
    public static class Point {
        private static final String[] tabC = {decode(toChars("")), decode(toChars(""))};
        private int x;
        private int y;

        public Point(int si_wi_x, int si_wi_y) {
            this.x = si_wi_x;
            this.y = si_wi_y;
        }

        public Point() {
            this.x = 0;
            this.y = 0;
        }

        public Point(Point si_pui_source) {
            // Copies the coordinates, so the two points change independently afterwards.
            this.x = si_pui_source.x;
            this.y = si_pui_source.y;
        }

        public final int getX() {
            return this.x;
        }

        public final int getY() {
            return this.y;
        }

        public final void offset(int si_si_tx, int si_si_ty) {
            this.x += si_si_tx;
            this.y += si_si_ty;
        }

        public void set(int si_wi_x, int si_wi_y) {
            this.x = si_wi_x;
            this.y = si_wi_y;
        }

        @Override
        public String toString() {
            return tabC[1] + this.x + tabC[0] + this.y + "";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Point r = (Point) o;

            if (x != r.x) {
                return false;
            }
            return y == r.y;

        }

        @Override
        public int hashCode() {
            // 31*x + y: (1,2) gives 33, and equal points always hash alike.
            int result = x;
            result = 31 * result + y;
            return result;
        }

        // Decodes an obfuscated string literal.
        private static String decode(char[] chars) {
            // Same in-place XOR scheme as the other classes, with this class's own five keys.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 43;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x33;
            }
            return chars;
        }
    }

    /**
     * Float rectangle with the same edge layout, half-open containment and strict intersection
     * rules as Rect; toRect turns it into a Rect by truncating.
     */
    public static final class RectF implements Cloneable {
        /**
         * Text pieces for toString and the clone failure log, built at class load.
         */
        private static final String[] tabC = {decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};

        private float left = 0.0f;
        private float top = 0.0f;
        private float right = 0.0f;

        private float bottom = 0.0f;

        public RectF() {
            super();
        }

        public RectF(float left, float top, float right, float bottom) {
            super();
            this.set(left, top, right, bottom);
        }

        public RectF(RectF si_rf_RectF) {
            super();
            this.set(si_rf_RectF);
        }

        @Override
        public RectF clone() {
            // Starts from this, so the failure path returns the same instance after logging; on
            // success the copy is independent because every field is primitive.
            RectF result = this;
            try {
                result = (RectF) super.clone();
            } catch (CloneNotSupportedException i_cne_exc) {
                AssertionReporter.logWithCause(tabC[0], i_cne_exc);
            }
            return result;
        }

        @Override
        public int hashCode() {
            int result = 0;
            // Zeros of either sign contribute 0, which matches equals, where == treats -0.0f and
            // 0.0f as equal; other values use their bit patterns in the 31-multiplier chain over
            // left, top, right, bottom.
            result = 31 * result + (this.left != +0.0f ? Float.floatToIntBits(this.left) : 0);
            result = 31 * result + (this.top != +0.0f ? Float.floatToIntBits(this.top) : 0);
            result = 31 * result + (this.right != +0.0f ? Float.floatToIntBits(this.right) : 0);
            return 31 * result + (this.bottom != +0.0f ? Float.floatToIntBits(this.bottom) : 0);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            RectF other = (RectF) obj;
            // == on floats: a NaN edge makes the instance unequal to every other RectF.
            return this.left == other.left && this.top == other.top && this.right == other.right && this.bottom == other.bottom;
        }

        @Override
        public String toString() {
            // Lists the edges in left, top, right, bottom order, joined by pieces from tabC.
            return tabC[3] + this.left + tabC[1] + this.top + tabC[2] + this.right + tabC[1] + this.bottom + "";
        }

        public final void set(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public final float getLeft() {
            return this.left;
        }

        /**
         * Takes a size, not far edges: (1.5, 2, 3, 4) gives right 4.5 and bottom 6.
         */
        public final void setSizeAndLocation(float si_f_Left, float si_f_Top, float si_f_Width, float si_f_Height) {
            this.left = si_f_Left;
            this.top = si_f_Top;
            this.right = this.left + si_f_Width;
            this.bottom = this.top + si_f_Height;
        }

        public final float getTop() {
            return this.top;
        }

        public final void setLocation(float x, float y, boolean keepSize) {
            // With keepSize true the far edges shift along, so the size stays: (0,0,2.5,1) moved
            // to (1,1) becomes (1,1,3.5,2). With false only left/top change and the size changes
            // with them.
            if (keepSize) {
                this.right += x - this.left;
                this.bottom += y - this.top;
            }
            this.left = x;
            this.top = y;
        }

        public final void setRight(float right) {
            this.right = right;
        }

        public final void setLeft(float left) {
            this.left = left;
        }

        public final float getWidth() {
            return this.right - this.left;
        }

        public final void setBottom(float bottom) {
            this.bottom = bottom;
        }

        /**
         * Shifts all four edges; y is an int and is widened to float before it is added.
         */
        public void offset(float x, int y) {
            this.left += x;
            this.top += y;
            this.right += x;
            this.bottom += y;
        }

        public final float getHeight() {
            return this.bottom - this.top;
        }

        public final float getBottom() {
            return this.bottom;
        }

        public final void set(RectF param) {
            this.left = param.left;
            this.top = param.top;
            this.right = param.right;
            this.bottom = param.bottom;
        }

        public final void setTop(float top) {
            this.top = top;
        }

        /**
         * Anchored at the current left/top; only right and bottom move.
         */
        public final void setSize(float width, float height) {
            this.right = this.left + width;
            this.bottom = this.top + height;
        }

        public final boolean contains(float x, float y) {
            // Same half-open rule as Rect.contains; an empty or inverted rectangle contains no
            // point.
            return this.left < this.right && this.top < this.bottom && x >= this.left && x < this.right && y >= this.top && y < this.bottom;
        }

        public static boolean intersects(RectF p1, RectF p2) {
            // Strict comparisons, so rectangles that only touch at an edge do not intersect.
            return p1.left < p2.right && p2.left < p1.right && p1.top < p2.bottom && p2.top < p1.bottom;
        }

        public Rect toRect() {
            // The (int) casts truncate toward zero rather than flooring: (-1.5, 0.9, 2.9, 3.0)
            // becomes (-1, 0, 2, 3). NaN becomes 0, and out-of-range values clamp to the int
            // limits.
            return new Rect((int) this.left, (int) this.top, (int) this.right, (int) this.bottom);
        }

        public final float getRight() {
            return this.right;
        }

        // Decodes an obfuscated string literal.
        private static String decode(char[] chars) {
            // Same in-place XOR scheme as the other classes, with this class's own five keys.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 93;
                        break;
                    default:
                        key = 85;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x55;
            }
            return chars;
        }
    }

    /**
     * Pairs a RectF with a character range given by a first index and a count. The block owns its
     * RectF: set copies values into it and clone duplicates it.
     */
    public static final class TextBlock implements Cloneable {
        private static final String[] tabC = {decode(toChars("")), decode(toChars("")), decode(toChars(""))};

        private RectF rect = new RectF();

        /**
         * Starts at -1 with a count of 0 until set is called, so getLastCharIndex returns -2
         * before then.
         */
        private int firstCharIndex = -1;
        private int charCount = 0;

        public final int getCharCount() {
            return this.charCount;
        }

        /**
         * Returns the owned instance itself, not a copy, so changes made through it alter this
         * block and its equals and hashCode results.
         */
        public final RectF getRect() {
            return this.rect;
        }

        public final int getFirstCharIndex() {
            return this.firstCharIndex;
        }

        public final int getLastCharIndex() {
            // Inclusive last index: first 5 with count 3 covers 5, 6 and 7 and returns 7; a count
            // of 0 gives first - 1.
            return this.firstCharIndex + this.charCount - 1;
        }

        public final void set(RectF si_rf_rect, int firstCharIndex, int charCount) {
            // Copies values into the owned RectF rather than keeping the argument, so later
            // changes to si_rf_rect do not affect this block.
            this.rect.set(si_rf_rect);
            this.firstCharIndex = firstCharIndex;
            this.charCount = charCount;
        }

        public final void set(float i_f_left, float i_f_top, float si_f_right, float si_f_bottom, int i_i_firstCharIndex, int charCount) {
            this.rect.set(i_f_left, i_f_top, si_f_right, si_f_bottom);
            this.firstCharIndex = i_i_firstCharIndex;
            this.charCount = charCount;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            TextBlock other = (TextBlock) obj;
            // Compares the rectangle by value through RectF.equals, together with both range
            // fields.
            return (this.rect.equals(other.rect) && this.firstCharIndex == other.firstCharIndex && this.charCount == other.charCount);
        }

        @Override
        public TextBlock clone() {
            TextBlock result = this;
            try {
                // super.clone copies only the rect reference, so the next step gives the clone its
                // own RectF; without it the copy and the original would share one rectangle and
                // see each other's changes. If cloning fails, the error is logged and this same
                // instance is returned.
                result = (TextBlock) super.clone();
                result.rect = this.rect.clone();
            } catch (CloneNotSupportedException i_cne_exc) {
                AssertionReporter.logWithCause(tabC[2], i_cne_exc);
            }
            return result;
        }

        @Override
        public int hashCode() {
            int result = 0;
            // Covers the same three fields as equals (rect, charCount, firstCharIndex), so equal
            // blocks hash alike.
            result = 31 * result + this.rect.hashCode();
            result = 31 * result + this.charCount;
            return 31 * result + this.firstCharIndex;
        }

        @Override
        public String toString() {
            // The tabC[1] piece separates both the index and the count.
            return tabC[0] + this.rect.toString() + tabC[1] + this.firstCharIndex + tabC[1] + this.charCount + "";
        }

        // Decodes an obfuscated string literal.
        private static String decode(char[] chars) {
            // Same in-place XOR scheme as the other classes, with this class's own five keys.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 74;
                        break;
                    default:
                        key = 1;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        private static char[] toChars(String s) {
            // Returns a fresh array; only single-character input gets the extra XOR step before
            // decode runs.
            char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 1;
            }
            return chars;
        }

    }
}
