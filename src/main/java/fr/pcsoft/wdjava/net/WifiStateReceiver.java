/*
 * Forwards wifi state-change broadcasts to WifiConfigManager.callback. It converts the previous
 * and new states with WifiConfigManager.convertWifiState and passes only as many of them as the
 * callback declares parameters.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

final class WifiStateReceiver extends BroadcastReceiver {
    private static final String[] strings = {
        decodeChars(toXorChars("")).intern(),
        decodeChars(toXorChars("")).intern()
    };

    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            int keyIndex = i % 5;
            char key;
            if (keyIndex == 0) {
                key = 64;
            } else if (keyIndex == 1) {
                key = 121;
            } else if (keyIndex == 2) {
                key = 83;
            } else if (keyIndex == 3) {
                key = 13;
            } else {
                key = 29;
            }
            chars[i] = (char) ((c ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 29;
        }
        return chars;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no callback set, the broadcast is ignored.
        if(WifiConfigManager.callback!=null) {
            // strings[1] names the previous-state extra; a missing extra defaults to
            // WIFI_STATE_UNKNOWN before conversion.
            int previous=intent.getIntExtra(strings[1],WifiManager.WIFI_STATE_UNKNOWN);
            int paramCount = WifiConfigManager.callback.getParamCount();
            // The array is sized to the callback's parameter count. Zero gives an empty array, one
            // passes only the previous state, and slots past the second stay null.
            WDObjet[] params=new WDObjet[paramCount];
            if(paramCount>=1) {
                params[0]= WDCallback.ofInt(WifiConfigManager.convertWifiState(previous));
            }
            if(paramCount>=2) {
                params[1]= WDCallback.ofInt(WifiConfigManager.convertWifiState(intent.getIntExtra(strings[0],WifiManager.WIFI_STATE_UNKNOWN)));
            }
            WifiConfigManager.callback.execute(params);
        }
    }
}
