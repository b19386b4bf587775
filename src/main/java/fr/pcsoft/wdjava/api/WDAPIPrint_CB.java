/*
 * Prints a barcode into a rectangle by one of two paths, chosen by whether PrintManager is native.
 * In non-native mode it builds BarcodeRenderParams, renders a bitmap with BarcodeDataParser and
 * draws it through PrintManager. In native mode it forwards all arguments, including option, to a
 * JNI call. The WDCodeBarres overload extracts content and type and delegates. The main variant
 * closes its context in finally on every path.
 */
package fr.pcsoft.wdjava.api;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.media.BarcodeRenderParams;
import fr.pcsoft.wdjava.media.BarcodeDataParser;
import fr.pcsoft.wdjava.print.PrintManager;
import fr.pcsoft.wdjava.print.PrintUnits;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

public class WDAPIPrint_CB extends WDAPIPrint {
    private static final String[] messageKeys;

    public static final void iImprimeCodeBarre(String data, int type, double x1, double y1, double x2, double y2) {
        // Forwards with option 0.
        iImprimeCodeBarre(data, type, x1, y1, x2, y2, 0);
    }

    public static final void iImprimeCodeBarre(String data, int type, double x1, double y1, double x2, double y2, int option) {
        WDContexte contexte = ContextManager.open(messageKeys[2]);

        try {
            PrintManager manager = PrintManager.getInstance();
            if (!manager.isNative()) {
                BarcodeRenderParams barcode = new BarcodeRenderParams();
                barcode.format = BarcodeDataParser.toBarcodeFormat(type);
                // The size is the rounded absolute extent converted to pixels and rounded up. For
                // x1=10.4 and x2=30.0, round(19.6)=20 and then toPixels(20) is ceiled; swapped
                // corners give the same positive width.
                barcode.width = (int) Math.ceil(PrintUnits.toPixels(Math.abs((int) Math.round(x2 - x1))));
                barcode.height = (int) Math.ceil(PrintUnits.toPixels(Math.abs((int) Math.round(y2 - y1))));
                // Content is built for the format parsed from type, with 0 as the third argument.
                barcode.content = BarcodeDataParser.buildContent(data, barcode.format, 0);
                Bitmap image = BarcodeDataParser.createBitmap(barcode);
                // A null bitmap skips drawing silently, with no error reported.
                if (image != null) {
                    PrintManager.getInstance().drawImage(new WDImage(image), x1, y1, x2, y2, 999, null);
                }
            } else {
                // This path alone uses option. The raw values go to the native side without the
                // pixel conversion used above.
                WDJNIHelper.call(9, 33, data, type, x1, y1, x2, y2, option);
            }
        } catch (WDJNIException e) {
            WDErreurManager.reportError((Throwable) e);
        } catch (Exception e) {
            WDErreurManager.reportError(contexte, e.getMessage());
        } finally {
            contexte.close();
        }
    }

    public static final void iImprimeCodeBarre(WDObjet obj, double x1, double y1, double x2, double y2) {
        // checkType yields null for any other object type, which leads to the type error below
        // instead of printing.
        WDCodeBarres codeBarres = obj.checkType(WDCodeBarres.class);
        if (codeBarres != null) {
            iImprimeCodeBarre(codeBarres.getContent(), codeBarres.getProp(EWDPropriete.PROP_TYPECODEBARRES).getInt(), x1, y1, x2, y2);
        } else {
            // messageKeys[1] is formatted with the object's type name and the text of
            // messageKeys[0].
            WDErreurManager.reportError(MessageFormatter.formatMessage(
                messageKeys[1],
                obj.getNomType(),
                MessageFormatter.getMessage(messageKeys[0], new String[0])
            ));
        }
    }

    // Reverses the XOR obfuscation of the message keys
    private static String decodeString(char[] data) {
        // Same in-place five-character XOR cycle by i % 5 as in WDAPIPlanning, but with this
        // class's own keys.
        for (int i = 0, l = data.length; l > i; i++) {
        	char key;
            switch (i % 5) {
                case 1:
                    key = 'g';
                    break;
                case 2:
                    key = 'u';
                    break;
                case 3:
                    key = '^';
                    break;
                case 4:
                    key = '\r';
                    break;
                default:
                	key = 'k';
            }
            data[i] ^= key;
        }
        return new String(data).intern();
    }

    private static char[] toXorChars(String s) {
    	char[] r=s.toCharArray();
        // Only one-character strings get an extra XOR with '\r'.
        if(r.length == 1) {
        	r[0] ^= '\r';
        }
    	return r;
    }

    static {
        // Array order fixes the indexes 0 to 2 used above.
        String[] keymsg = {
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
        };
        messageKeys = keymsg;
    }
}
