/*
 * Binder returned when a client binds to the detection service; getService gives the bound client
 * the BeaconDetectionService instance this binder wraps.
 */
package fr.pcsoft.wdjava.beacon;

import android.os.Binder;

final class BeaconBinder extends Binder {
    final WDBeaconManager.BeaconDetectionService detectionService;

    private BeaconBinder(WDBeaconManager.BeaconDetectionService beaconDetectionService) {
        this.detectionService = beaconDetectionService;
    }

    public WDBeaconManager.BeaconDetectionService getService() {
        return this.detectionService;
    }

    /**
     * Package-visible route to the private constructor; only the service is kept, and the tag
     * argument is not stored.
     */
    BeaconBinder(WDBeaconManager.BeaconDetectionService beaconDetectionService, ServiceConstructorTag serviceConstructorTag) {
        this(beaconDetectionService);
    }
}
