/*
 * One-shot receiver for a region event broadcast. It reads a region id and an event code from the
 * intent extras and looks up the BeaconRegion in WDBeaconManager.regions while locking that map.
 * It then hands the region to the detection service's handleRegionEvent. It unregisters itself
 * after its first broadcast whatever the outcome, so it must be registered again for each event
 * expected.
 */
package fr.pcsoft.wdjava.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class DetectionBroadcastReceiver extends BroadcastReceiver {
    private static final String[] lookupStrings = new String[]{decodeString(stringToChars("")), decodeString(stringToChars(""))};
    final WDBeaconManager.BeaconDetectionService detectionService;

    private static String decodeString(char[] chars) {
        int length = chars.length;
        int i = 0;
        while (length > i) {
            char c = chars[i];
            int pos = i % 5;
            chars[i] = (char) (c ^ (pos == 0 ? 100 : pos != 1 ? pos != 2 ? pos != 3 ? 75 : 35 : 8 : 96));
            i++;
        }
        return new String(chars).intern();
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 'K');
        }
        return chars;
    }

    DetectionBroadcastReceiver(WDBeaconManager.BeaconDetectionService beaconDetectionService) {
        this.detectionService = beaconDetectionService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The finally block unregisters even when handleRegionEvent throws.
        try {
            String uniqueId = intent.getStringExtra(lookupStrings[0]);
            // -1 stands for a missing event extra; only codes of 0 or more are forwarded.
            int event = intent.getIntExtra(lookupStrings[1], -1);
            // Nothing happens when the id is null or empty, or when the region map has not been
            // created.
            if (!StringUtils.isNullOrEmpty(uniqueId) && WDBeaconManager.regions != null) {
                // Locks the map object itself, so code that changes the map needs the same lock
                // for lookups to stay consistent.
                synchronized (WDBeaconManager.regions) {
                    BeaconRegion beaconRegion = WDBeaconManager.regions.get(uniqueId);
                    if (beaconRegion != null && event >= 0) {
                        this.detectionService.handleRegionEvent(beaconRegion, event);
                    }
                }
            }
        } finally {
            // The receiver only handles a single broadcast
            context.unregisterReceiver(this);
        }
    }
}
