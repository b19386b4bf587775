/*
 * Allocator that lets the runtime create WDBeaconGroupe values: it reports a fixed WL type number
 * and static allocation, and creerInstance returns a new group with default fields.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class BeaconGroupeAllocator implements IWDAllocateur {
    @Override
    public int getTypeWL() {
        return 111;
    }

    @Override
    public boolean isDynamique() {
        return false;
    }

    @Override
    public Class getClasseWD() {
        return WDBeaconGroupe.class;
    }

    @Override
    public WDObjet creerInstance() {
        return new WDBeaconGroupe();
    }
}
