/*
 * ObjectCreator behind WDBeaconGroupe.CREATOR; create returns a group with default fields.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class GroupeCreator implements ObjectCreator<WDBeaconGroupe> {
    @Override
    public WDBeaconGroupe create() {
        return new WDBeaconGroupe();
    }
}
