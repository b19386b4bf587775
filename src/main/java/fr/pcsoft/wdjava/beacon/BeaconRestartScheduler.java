/*
 * WindowCallbacks hook tied to the detection service. When started, it schedules a one-shot alarm
 * that broadcasts to AltBeacon's StartupBroadcastReceiver five minutes later. No alarm is
 * scheduled while the application is stopping.
 */
package fr.pcsoft.wdjava.beacon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WindowCallbacks;

import org.altbeacon.beacon.startup.StartupBroadcastReceiver;

class BeaconRestartScheduler extends WindowCallbacks {
    /**
     * Service name handed to getSystemService in onStart, whose result is cast to AlarmManager.
     */
    private static final String systemServiceName = decodeString(stringToChars(""));
    final WDBeaconManager.BeaconDetectionService detectionService;

    /**
     * Rewrites each char in place with a key picked by its index mod 5, then interns the resulting
     * string.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int i = 0;
        while (length > i) {
            char c = chars[i];
            int pos = i % 5;
            chars[i] = (char) (c ^ (pos == 0 ? 76 : pos != 1 ? pos != 2 ? pos != 3 ? 93 : 58 : 44 : 19));
            i++;
        }
        return new String(chars).intern();
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ ']');
        }
        return chars;
    }

    BeaconRestartScheduler(WDBeaconManager.BeaconDetectionService beaconDetectionService) {
        this.detectionService = beaconDetectionService;
    }

    // Sends a broadcast to the library's startup receiver five minutes later
    @Override
    public void onStart() {
        if (!WDApplicationManager.getInstance().isStopping()) {
            // Type 2 is ELAPSED_REALTIME_WAKEUP and 300000 ms is five minutes. Request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent, so repeated starts replace the pending
            // alarm rather than adding another.
            Context context = WDApplicationManager.getInstance().getContext();
            ((AlarmManager) this.detectionService.getSystemService(systemServiceName)).set(2, SystemClock.elapsedRealtime() + 300000, PendingIntent.getBroadcast(context, 0, new Intent(context, StartupBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

}
