/*
 * ObjectCreator behind WDBeaconInfoDetection.CREATOR; create returns a detection with default
 * fields.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class InfoDetectionCreator implements ObjectCreator<WDBeaconInfoDetection> {
    @Override
    public WDBeaconInfoDetection create() {
        return new WDBeaconInfoDetection();
    }
}
