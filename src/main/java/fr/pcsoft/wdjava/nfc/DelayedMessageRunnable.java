/*
 * Runnable that vibrates the device for 350 ms and then shows a formatted message through the
 * activity held by its owning NdefPushCallback.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

class DelayedMessageRunnable implements Runnable {
    /**
     * Built once when the class loads and passed to MessageFormatter.getMessage with an empty
     * argument array.
     */
    private static final String encodedMessage = xorDecode(toXorChars(""));
    final NdefPushCallback owner;

    DelayedMessageRunnable(NdefPushCallback owningCallback) {
        owner = owningCallback;
    }

    @Override
    public void run() {
        DeviceUtils.vibrate(350);
        owner.activity.showMessage(MessageFormatter.getMessage(encodedMessage, new String[0]));
    }

    // Section chaînes chiffrées
    private static String xorDecode(char[] v) {
        for (int i=0,l=v.length; i<l; i++) {
            // Each character is XORed with one of five constants chosen by its index modulo 5, so
            // the key repeats every five characters.
            v[i] = (char)(v[i] ^ (i%5==0?43:i%5==1?13:i%5==2?57:i%5==3?8:27));
        }
        return new String(v).intern();
    }

    private static char[] toXorChars(String val) {
        char[] c = val.toCharArray();
        // A one-character input is first XORed with 27 before xorDecode applies the index-0
        // constant.
        if (c.length== 1) {c[0] ^= 27;}
        return c;
    }
}
