/*
 * Watches broadcasts on behalf of a ScanService. When the reported network detail state is
 * anything other than scanning, connected or suspended, it runs a one-time teardown. That teardown
 * sets the service's scanning flag, disables all configured networks through WifiConfigManager and
 * stops the service.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;

class ScanStateReceiver extends BroadcastReceiver {
    /**
     * The service passed in at construction; its flag and lifecycle are driven from onReceive.
     */
    private final ScanService service;
    private static final String[] strings = {
        decodeChars(toXorChars("")).intern(),
        decodeChars(toXorChars("")).intern()
    };

    /**
     * Uses the same five-position XOR cycle as the other helpers in this package, with its own
     * keys.
     */
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            int keyIndex = i % 5;
            char key;
            if (keyIndex == 0) {
                key = 83;
            } else if (keyIndex == 1) {
                key = 104;
            } else if (keyIndex == 2) {
                key = 46;
            } else if (keyIndex == 3) {
                key = 29;
            } else {
                key = 63;
            }
            chars[i] = (char) ((c ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 63;
        }
        return chars;
    }

    ScanStateReceiver(ScanService owner) {
        service=owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the table entry means an intent with a null action simply fails the
        // test.
        if(strings[1].equals(intent.getAction())) {
            NetworkInfo netInfo=intent.getParcelableExtra(strings[0]);
            DetailedState state=netInfo.getDetailedState();
            switch(state) {
                case SCANNING:
                case CONNECTED:
                case SUSPENDED:
                    break;
                default: {
                    // The flag is checked and then set, so later broadcasts after the first
                    // teardown do nothing for this service.
                    if(!ScanService.isScanning(service)) {
                        ScanService.setScanning(service, true);
                        WifiManager wifiManager=null;
                        // If getWifiManager throws, wifiManager stays null and is still passed to
                        // disableAllNetworks.
                        try {
                            wifiManager=WifiConfigManager.getWifiManager();
                        } catch (NetException ignored) { }
                        WifiConfigManager.disableAllNetworks(wifiManager);
                        service.stopSelf();
                    }
                    break;
                }
            }
        }
    }
}
