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

    public static Bitmap renderPage(final String filePath, final int pagePos, int width, int height, final String password) throws PrintException {
        PdfDocument result = null;
        long treeHandle = 0;
        try {
            final PdfSource pdfSource = new PdfSource();
            pdfSource.fromAssets = false;
            pdfSource.path = filePath;
            pdfSource.password = password;
            result = PdfLoader.load(pdfSource);
            if (pagePos < 0 || pagePos >= result.getPageCount()) {
                throw new PrintException(MessageFormatter.format(MESSAGES[0], filePath));
            }
            treeHandle = WDPDFium.loadPage(result.getNativeHandle(), pagePos);
            if (width <= 0 || height <= 0) {
                final WDGraphicObjects.Size size = WDPDFium.getPageSize(result.getNativeHandle(), pagePos);
                if (width <= 0) {
                    width = size.getWidth();
                }
                if (height <= 0) {
                    height = size.getHeight();
                }
            }
            final Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            WDPDFium.renderPageBitmap(treeHandle, createBitmap, 0, 0, width, height);
            return createBitmap;
        }
        catch (PdfException | WDJNIException e) {
            throw new PrintException(MessageFormatter.format(MESSAGES[1], filePath), e.getMessage());
        } finally {

        if (treeHandle != 0) {
            try {
                WDPDFium.closePage(treeHandle);
            } catch (WDJNIException t) {
                AssertionReporter.logThrowable(t);
            }

        }

        if (result != null) {
            result.close();
        }
}
    }

    public static WDPDFDocumentWL openDocument(final WDObjet a, final String s) throws WDJNIException {
        return new WDPDFDocumentWL(PdfiumLibrary.call(37, 10, a, s));
    }

    public static void closeDocument(final WDPDFDocumentWL wdpdfDocumentWL) throws WDJNIException {
        PdfiumLibrary.call(37, 11, wdpdfDocumentWL.getIdentifiantJNI());
    }

    public static boolean callWithPath(final String s) throws WDJNIException {
        return PdfiumLibrary.call(37, 7, s);
    }

    public static boolean saveAs(final WDPDFDocumentWL wdpdfDocumentWL, final String s) throws WDJNIException {
        return PdfiumLibrary.callBoolean(37, 9, wdpdfDocumentWL.getIdentifiantJNI(), PathResolver.getFile(s).getPath());
    }



    public static int queryInt(final String s, final String s2) throws WDJNIException {
        return PdfiumLibrary.callInt(37, 6, s, s2);
    }

    public static String queryString(final String s, final String s2, final String s3) throws WDJNIException {
        return PdfiumLibrary.call(37, 8, s, s2, s3);
    }


    public static boolean runWithPaths(final String s, final WDObjet[] array) throws WDJNIException {
        for (int i = 0; i < array.length; ++i) {
            array[i] = new WDChaine(PathResolver.getFile(array[i].getString()).getPath());
        }
        return PdfiumLibrary.call(37, 0, PathResolver.getFile(s).getPath(), array);
    }

    public static boolean runWithEvenPaths(final String s, final WDObjet[] array) throws WDJNIException {
        for (int i = 0; i < array.length; ++i) {
            if (i % 2 == 0) {
                array[i] = new WDChaine(PathResolver.getFile(array[i].getString()).getPath());
            }
        }
        return PdfiumLibrary.call(37, 1, PathResolver.getFile(s).getPath(), array);
    }

    // Decodes an obfuscated string constant
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int key;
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
