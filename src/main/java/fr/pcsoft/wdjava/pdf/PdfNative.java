/*
 * Offers static PDF operations. renderPage opens a file through PdfLoader, draws one page into a
 * new bitmap, then closes the page and the document. The other methods forward to PdfiumLibrary
 * with fixed numeric codes, and several first turn file paths into resolved paths through
 * PathResolver.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.print.PrintException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public class PdfNative {

    private static final String[] MESSAGES = new String[]{ decode(toChars("")), decode(toChars("")) };

    /**
     * Renders page pagePos, counted from 0, into a new ARGB_8888 bitmap. A width or height of zero
     * or less is replaced by the page's own size. Load and native errors come back as
     * PrintException naming the file path.
     */
    public static Bitmap renderPage(final String filePath, final int pagePos, int width, int height, final String password) throws PrintException {
        PdfDocument document = null;
        long pageHandle = 0;
        try {
            final PdfSource pdfSource = new PdfSource();
            pdfSource.fromAssets = false;
            pdfSource.path = filePath;
            pdfSource.password = password;
            document = PdfLoader.load(pdfSource);
            // This check runs before any page is opened. Its PrintException is not caught by the
            // catch below, so it reaches the caller directly, and the finally block closes only
            // the document.
            if (pagePos < 0 || pagePos >= document.getPageCount()) {
                throw new PrintException(MessageFormatter.format(MESSAGES[0], filePath));
            }
            pageHandle = WDPDFium.loadPage(document.getNativeHandle(), pagePos);
            // Each dimension is replaced on its own. For example, width 0 and height 300 on a
            // 612x792 page give a 612x300 bitmap.
            if (width <= 0 || height <= 0) {
                final WDGraphicObjects.Size size = WDPDFium.getPageSize(document.getNativeHandle(), pagePos);
                if (width <= 0) {
                    width = size.getWidth();
                }
                if (height <= 0) {
                    height = size.getHeight();
                }
            }
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            WDPDFium.renderPageBitmap(pageHandle, bitmap, 0, 0, width, height);
            return bitmap;
        }
        catch (PdfException | WDJNIException e) {
            // Only the cause's message is passed on, not the exception object.
            throw new PrintException(MessageFormatter.format(MESSAGES[1], filePath), e.getMessage());
        } finally {

        // pageHandle is still 0 if loadPage was never reached, so only a page that was opened gets
        // closed. Close failures are logged, so they don't replace the result or the error already
        // being thrown.
        if (pageHandle != 0) {
            try {
                WDPDFium.closePage(pageHandle);
            } catch (WDJNIException e) {
                AssertionReporter.logThrowable(e);
            }

        }

        // PdfDocument.close catches native errors itself, so this cleanup does not throw them.
        if (document != null) {
            document.close();
        }
}
    }

    public static WDPDFDocumentWL openDocument(final WDObjet source, final String password) throws WDJNIException {
        return new WDPDFDocumentWL(PdfiumLibrary.call(37, 10, source, password));
    }

    public static void closeDocument(final WDPDFDocumentWL wdpdfDocumentWL) throws WDJNIException {
        PdfiumLibrary.call(37, 11, wdpdfDocumentWL.getIdentifiantJNI());
    }

    public static boolean isProtected(final String path) throws WDJNIException {
        return PdfiumLibrary.call(37, 7, path);
    }

    public static boolean saveAs(final WDPDFDocumentWL wdpdfDocumentWL, final String path) throws WDJNIException {
        // The destination path is resolved through PathResolver before the native call.
        return PdfiumLibrary.callBoolean(37, 9, wdpdfDocumentWL.getIdentifiantJNI(), PathResolver.getFile(path).getPath());
    }



    public static int getPageCount(final String path, final String password) throws WDJNIException {
        return PdfiumLibrary.callInt(37, 6, path, password);
    }

    public static String toText(final String path, final String password, final String pageEnd) throws WDJNIException {
        return PdfiumLibrary.call(37, 8, path, password, pageEnd);
    }


    public static boolean merge(final String destination, final WDObjet[] files) throws WDJNIException {
        // The caller's array is changed in place: each entry is replaced by a WDChaine holding its
        // resolved file path.
        for (int i = 0; i < files.length; ++i) {
            files[i] = new WDChaine(PathResolver.getFile(files[i].getString()).getPath());
        }
        return PdfiumLibrary.call(37, 0, PathResolver.getFile(destination).getPath(), files);
    }

    public static boolean mergeWithPasswords(final String destination, final WDObjet[] filesAndPasswords) throws WDJNIException {
        for (int i = 0; i < filesAndPasswords.length; ++i) {
            // Entries alternate between file and password, so only even indices are paths and get
            // resolved. For example, with [a.pdf, pw1, b.pdf, pw2] only entries 0 and 2 change.
            if (i % 2 == 0) {
                filesAndPasswords[i] = new WDChaine(PathResolver.getFile(filesAndPasswords[i].getString()).getPath());
            }
        }
        return PdfiumLibrary.call(37, 1, PathResolver.getFile(destination).getPath(), filesAndPasswords);
    }

    // Decodes an obfuscated string constant
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int key;
            // Each character is XORed with a key chosen by its position modulo 5. Positions 1 and
            // 4 both fall into the default key.
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x37;
        }
        return chars;
    }

}
