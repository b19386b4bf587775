/*
 * Reads cellular state from TelephonyManager and reports it as joined text or numeric codes. It
 * can also register one PhoneStateListener for data-connection changes. getNetworkInfo assembles
 * the fields chosen by bit flags in a fixed order. setStateCallback and clearListener manage the
 * shared static callback and listener. The system service name, field separator and airplane
 * setting name come from a decoded string table.
 */
package fr.pcsoft.wdjava.net;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;

public class TelephonyUtils {
    /**
     * Shared static state set by setStateCallback and reset by clearListener. A non-null
     * phoneListener means a listener is currently registered.
     */
    static WDCallback callback;
    private static PhoneStateListener phoneListener;
    private static final String[] strings;
    /**
     * The INFO_ bits choose fields for getNetworkInfo. The GENERATION_ values are what the
     * generation field reports. mapDataState returns the STATE_ numbers as literals.
     */
    private static final int INFO_NETWORK_TYPE = 4;
    private static final int INFO_OPERATOR = 2;
    private static final int INFO_GENERATION = 1;
    private static final int INFO_AIRPLANE_MODE = 16;
    private static final int GENERATION_3G = 3;
    private static final int GENERATION_2G = 1;
    private static final int INFO_ROAMING = 8;
    private static final int GENERATION_NONE = 0;
    private static final int STATE_CONNECTED = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_DISCONNECTED = 3;
    private static final int GENERATION_EDGE = 2;
    private static final int GENERATION_4G = 4;

    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            int keyIndex = i % 5;
            char key;
            if (keyIndex == 0) {
                key = 79;
            } else if (keyIndex == 1) {
                key = 30;
            } else if (keyIndex == 2) {
                key = 70;
            } else if (keyIndex == 3) {
                key = 87;
            } else {
                key = 114;
            }
            chars[i] = (char) ((c ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 114;
        }
        return chars;
    }

    /**
     * Fields are appended in the order generation, operator, type, roaming, airplane, with the
     * strings[1] separator between them. For example, infos 3 gives a generation digit, the
     * separator, then the operator name. The separator is added only when the buffer already has
     * text, so an empty operator name in first place drops the separator before the next field.
     */
    public static String getNetworkInfo(int infos) throws NetException {
        StringBuffer buffer=new StringBuffer();
        try {
            TelephonyManager telephony=(TelephonyManager) WDApplicationManager.getInstance().getSystemService(strings[0]);
            if((infos&INFO_GENERATION)==INFO_GENERATION) {
                // When data is disconnected, the field reports 0 whatever the radio type.
                buffer.append(telephony.getDataState()==TelephonyManager.DATA_DISCONNECTED?GENERATION_NONE:getNetworkGeneration(telephony));
            }
            if((infos&INFO_OPERATOR)==INFO_OPERATOR) {
                if(buffer.length()>0) buffer.append(strings[1]);
                buffer.append(telephony.getNetworkOperatorName());
            }
            if((infos&INFO_NETWORK_TYPE)==INFO_NETWORK_TYPE) {
                if(buffer.length()>0) buffer.append(strings[1]);
                buffer.append(TelephonyDetails.describe(telephony));
            }
            if((infos&INFO_ROAMING)==INFO_ROAMING) {
                if(buffer.length()>0) buffer.append(strings[1]);
                // Roaming and airplane mode are both written as 1 or 0.
                buffer.append(telephony.isNetworkRoaming()?1:0);
            }
            if((infos&INFO_AIRPLANE_MODE)==INFO_AIRPLANE_MODE) {
                if(buffer.length()>0) buffer.append(strings[1]);
                buffer.append(isAirplaneModeOn()?1:0);
            }
        } catch(NetException e) {
            throw e;
        }
        return buffer.toString();
    }

    /**
     * Reads the integer setting named by strings[2] from Settings.System, defaulting to 0 when it
     * is absent; any nonzero value means on.
     */
    private static final boolean isAirplaneModeOn() {
        ContentResolver resolver=WDApplicationManager.getInstance().getContentResolver();
        return Settings.System.getInt(resolver,
            strings[2],0)!=0;
    }

    public static final int getDataNetworkType() {
        TelephonyManager telephony=(TelephonyManager) WDApplicationManager.getInstance().getSystemService(strings[0]);
        return mapDataState(telephony.getDataState());
    }

    /**
     * DATA_CONNECTED maps to 1 and DATA_CONNECTING to 2. Every other state, including suspended
     * and disconnected, maps to 3.
     */
    static int mapDataState(int state) {
        switch(state) {
            case TelephonyManager.DATA_CONNECTED: return 1;
            case TelephonyManager.DATA_CONNECTING: return 2;
        }
        return 3;
    }

    /**
     * Types not listed, such as NETWORK_TYPE_UNKNOWN, stay at 0, the same value used for a
     * disconnected data state.
     */
    private static final int getNetworkGeneration(TelephonyManager telephony) {
        int value=GENERATION_NONE;
        switch(telephony.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                value=GENERATION_2G;
            break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                value=GENERATION_EDGE;
            break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                value=GENERATION_3G;
            break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                value=GENERATION_4G;
            break;
        }
        return value;
    }

    /**
     * A marker whose text is "" unregisters the listener and drops the callback. Otherwise, each
     * call replaces the callback, but the listener is created and registered only once, so
     * repeated calls do not stack listeners.
     */
    public static final void setStateCallback(WDMarker marker) {
        if(marker.toString().equals("")) {
            clearListener();
        } else {
            callback=WDCallback.resolveCallbackBool(marker,-1,true);
            if(phoneListener==null) {
                phoneListener=new DataStateListener();
                ((TelephonyManager) WDApplicationManager.getInstance().getSystemService(strings[0])).listen(phoneListener,PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
            }
        }
    }

    /**
     * LISTEN_NONE stops the updates before the reference is dropped. The callback is cleared even
     * when no listener was registered.
     */
    private static final void clearListener() {
        if(phoneListener!=null) {
            ((TelephonyManager) WDApplicationManager.getInstance().getSystemService(strings[0])).listen(phoneListener,PhoneStateListener.LISTEN_NONE);
            phoneListener=null;
        }
        callback=null;
    }

    static {
        String[] tempStrings = {
            decodeChars(toXorChars("")).intern(),
            decodeChars(toXorChars("")).intern(),
            decodeChars(toXorChars("")).intern()
        };
        strings = tempStrings;
        callback=null;
        phoneListener=null;
    }
}
