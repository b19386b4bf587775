/*
 * Wraps one page of a PdfDocument for text and link access through WDPDFium. The native page is
 * opened lazily by getNativePage and closed by release. sourceIndex picks the page in the
 * document; pageIndex is only stored and returned. Screen coordinates are converted using the raw
 * page size and the display size set by setPageSize, so setPageSize must be called before any hit
 * testing. Links are read once and cached until release.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TextPage {
    /**
     * Messages used when logging failures: index 0 getCharRect, 1 closePage, 2 the release
     * assertion, 3 an unsupported rotation, 4 getText, 5 load.
     */
    private final static String[] TAGS = {
            decodeChars(toKeyChars("")),
            decodeChars(toKeyChars("")),
            decodeChars(toKeyChars("")),
            decodeChars(toKeyChars("")),
            decodeChars(toKeyChars("")),
            decodeChars(toKeyChars(""))
    };
    /**
     * Native page handle; 0 means not loaded.
     */
    private long nativePage = 0;
    /**
     * Raw page size read from the document at construction and again after each rotation.
     */
    private WDGraphicObjects.Size pageSizeRaw;
    private int pageIndex = -1;
    private int sourceIndex;
    /**
     * Displayed page size, set from outside; toDeviceUnits and toPageUnits divide by its width.
     */
    private WDGraphicObjects.SizeF pageSize = null;
    private WDGraphicObjects.PointF offset = null;
    private int rotation = 0;
    private List<PageLink> links = null;
    private PdfDocument document;


    public TextPage(PdfDocument document, int pageIndex, int sourceIndex) throws WDJNIException {
        this.document = document;
        this.sourceIndex = sourceIndex;
        this.pageIndex = pageIndex;
        pageSizeRaw = WDPDFium.getPageSize(this.document.getNativeHandle(), sourceIndex);
    }

    /**
     * Both bounds are inclusive, so from 3 to 7 asks for 5 characters. A reversed range or a
     * native failure returns an empty string.
     */
    public final String getText(int fromCharIndex, int toCharIndex) {
        if (fromCharIndex <= toCharIndex) {
            try {
                return WDPDFium.getTextAt(getNativePage(), fromCharIndex, toCharIndex - fromCharIndex + 1);
            } catch (WDJNIException e) {
                AssertionReporter.logWithCause(TAGS[4], e);
            }
        }

        return "";
    }

    public final void release() {
        AssertionReporter.assertFalse(this.document.isReleased(), TAGS[2]);
        // The native page is closed only while the document is still open; the Java fields are
        // cleared in either case.
        if (nativePage > 0 && !this.document.isReleased()) {
            try {
                WDPDFium.closePage(nativePage);
            } catch (WDJNIException e) {
                AssertionReporter.logWithCause(TAGS[1], e);
            }

            nativePage = 0;
        }

        document = null;
        pageSize = null;
        offset = null;

        if (links != null) {
            // Each cached link is cleared before the list itself is dropped.
            for (PageLink link : links) {
                link.clear();
            }

            links.clear();
            links = null;
        }

    }

    /**
     * Page coordinates go through toDeviceUnits with the zoom, and the owner's size is converted
     * with DisplayUtils.toMm and scaled by 1000, the same scaling toDeviceUnits applies. Returns
     * -1 on failure.
     */
    public final int hitTestChar(float x, float y, float zoom, int ownerWidth, int ownerHeight) {
        try {
            return WDPDFium.getCharAtPosition(getNativePage(), toDeviceUnits(x, zoom), toDeviceUnits(y, zoom),
                    DisplayUtils.toMm(ownerWidth, 1) * 1000.0F, DisplayUtils.toMm(ownerHeight, 1) * 1000.0F);
        } catch (WDJNIException e) {
            AssertionReporter.logThrowable(e);
            return -1;
        }
    }

    public final int getCharCount() {
        try {
            return WDPDFium.getCharCount(getNativePage());
        } catch (WDJNIException e) {
            AssertionReporter.logThrowable(e);
            return 0;
        }
    }

    public final WDGraphicObjects.TextBlock getTextBlockAt(float x, float y, float scale, int ownerWidth) {
        try {
            // The owner width is passed as both width and height.
            int charIdx = hitTestChar(x, y, scale, ownerWidth, ownerWidth);
            // A negative index means no character was hit, so no word block is fetched.
            return charIdx >= 0 ? WDPDFium.getWordBlock(getNativePage(), charIdx) : null;
        } catch (WDJNIException e) {
            AssertionReporter.logThrowable(e);
            return null;
        }
    }

    public final boolean setRotation(int rotation) {
        int pdfRotation;
        // Degrees map to quarter-turn counts 0 to 3. Any other value fails the assertion and
        // returns false without touching the page.
        switch (rotation) {
            case 0:
                pdfRotation = 0;
                break;
            case 90:
                pdfRotation = 1;
                break;
            case 180:
                pdfRotation = 2;
                break;
            case 270:
                pdfRotation = 3;
                break;
            default:
                AssertionReporter.fail(TAGS[3]);
                return false;
        }

        try {
            WDPDFium.setPageOrientation(this.getNativePage(), pdfRotation);
            // pageSizeRaw is re-read once the orientation has changed. rotation is recorded only
            // if both native calls succeed.
            pageSizeRaw = WDPDFium.getPageSize(this.document.getNativeHandle(), this.sourceIndex);
            this.rotation = rotation;
            return true;
        } catch (WDJNIException e) {
            AssertionReporter.logThrowable(e);
            return false;
        }
    }

    public final WDGraphicObjects.Size getPageSizeRaw() {
        return pageSizeRaw;
    }

    public WDGraphicObjects.SizeF getPageSize() {
        return pageSize;
    }

    public final boolean isLoaded() {
        return nativePage != 0;
    }

    public final WDGraphicObjects.RectF getCharRect(int charIdx) {
        // Getting the count loads the native page if needed; a failed rectangle lookup is logged
        // and returns null.
        if (charIdx <= this.getCharCount()) {
            try {
                return WDPDFium.getCharRect(getNativePage(), charIdx, 1);
            } catch (WDJNIException e) {
                AssertionReporter.logWithCause(TAGS[0], e);
            }
        }

        return null;
    }

    public float toDeviceUnits(float pixels, float zoom) {
        // Multiplies the pixels by raw width / (zoom * displayed width), then converts to
        // millimetres times 1000. Example: raw width 600, displayed width 300, zoom 2 gives a
        // factor of 1, so 100 px stays 100 before the mm conversion.
        return DisplayUtils.toMm(pixels * (pageSizeRaw.getWidth() / (zoom * pageSize.getWidth())), 1) * 1000.0F;
    }

    public float toPageUnits(float mm, float zoom) {
        // Inverse of toDeviceUnits: divides by the same factor and by 1000, then converts back to
        // pixels.
        return DisplayUtils.toPx(mm / (pageSizeRaw.getWidth() / (zoom * pageSize.getWidth())) / 1000.0F, 5);
    }

    public final void setOffset(WDGraphicObjects.PointF offset) {
        this.offset = offset;
    }

    public final int getRotation() {
        return rotation;
    }

    public final WDGraphicObjects.PointF getOffset() {
        return offset;
    }

    public void load() {
        // A failed load is logged and leaves nativePage at 0, so the next getNativePage tries
        // again.
        if (nativePage == 0) {
            try {
                nativePage = WDPDFium.loadPage(this.document.getNativeHandle(), sourceIndex);
            } catch (WDJNIException e) {
                AssertionReporter.logWithCause(TAGS[5], e);
            }
        }
    }

    public final void setPageSize(WDGraphicObjects.SizeF pageSize) {
        this.pageSize = pageSize;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final long getNativePage() {
        // Every native operation in this class goes through here, so the page is opened on first
        // use.
        if (!isLoaded()) {
            load();
        }

        return nativePage;
    }

    public final List<PageLink> getLinks() {
        // The list is built once. If iteration fails partway, the partial list is cached and
        // returned without retrying.
        if (links != null) {
            return links;
        } else {
            links = new ArrayList<>();

            try {
                LinkIterator linkIterator = WDPDFium.getLinkIterator(getNativePage());

                while (linkIterator.hasNext()) {
                    links.add(linkIterator.next());
                }
            } catch (WDJNIException e) {
                AssertionReporter.logThrowable(e);
            }

            return links;
        }
    }

    public final List<WDGraphicObjects.RectF> getTextRects(int fromInclusive, int count) {
        List<WDGraphicObjects.RectF> rects = new LinkedList<>();

        // A negative start or a count of zero or less gives an empty list; on failure, the
        // rectangles read so far are returned.
        if (fromInclusive >= 0 && count > 0) {
            try {
                TextRectIterator rectIterator = WDPDFium.getTextRectIterator(getNativePage(), fromInclusive, count);
                while (rectIterator.hasNext()) {
                    rects.add(rectIterator.next());
                }
            } catch (WDJNIException e) {
                AssertionReporter.logThrowable(e);
            }
        }

        return rects;
    }


    /**
     * XORs each character in place with a key that repeats every five positions, then returns the
     * interned string.
     */
    private static String decodeChars(char[] encoded) {
        int length = encoded.length;
        for (int i = 0; length > i; i++) {
            int k = i % 5;
            char key;
            switch (k) {
                case 0:
                    key = ']';
                    break;
                case 1:
                    key = 'i';
                    break;
                case 2:
                    key = 'j';
                    break;
                case 3:
                    key = 'a';
                    break;
                default:
                    key = 31;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ key);
        }
        return new String(encoded).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] ch = str.toCharArray();
        // Single-character input gets an extra XOR with the last key character before decodeChars
        // runs.
        if (ch.length == 1) {
            ch[0] = (char) (ch[0] ^ 31);
        }
        return ch;
    }
}
