/*
 * Sets a completion callback and an NDEF push message callback on the given adapter, both tied to
 * the activity; the message callback also gets the tag to push.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.NfcAdapter;

public class NfcPushRegistrar extends WDNFCManager {
    public static final void registerPushCallbacks(NfcAdapter pushAdapter, TagNFC pushTag, WDNFCActivity activity) {
        pushAdapter.setOnNdefPushCompleteCallback(new NdefPushCompleteCallback(activity), activity);
        pushAdapter.setNdefPushMessageCallback(new NdefPushCallback(activity, pushTag), activity);
    }
}
