/*
 * Field filter that accepts static fields and a fixed set of type codes, and reports through the
 * caller's one-element keepAlive array whether the field just examined needs its state kept.
 * Accepted non-static fields write false and rejected ones write true; static fields leave the
 * array as it was.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampFilter;
import fr.pcsoft.wdjava.ui.champs.ChampStatic;
import fr.pcsoft.wdjava.ui.champs.bouton.ButtonToggleDelay;

class ChampTypeFilter implements ChampFilter {
    final WDZoneRepeteeAvecFI owner;
    /**
     * Each non-static field overwrites slot 0, so after a filtering pass it holds the value for
     * the last such field only.
     */
    final boolean[] keepAlive;

    ChampTypeFilter(WDZoneRepeteeAvecFI wcFI, boolean[] bKeepAlive) {
        owner = wcFI;
        keepAlive = bKeepAlive;
    }

    @Override
    public boolean acceptChamp(ChampBase champ) {
        if (champ instanceof ChampStatic) {
            return true;
        } else {
            switch (((Champ) champ).getTypeChamp()) {
                case 3:
                    keepAlive[0] = Boolean.FALSE;
                    return true;
                case 4:
                    // The cast assumes every type-4 field is a ButtonToggleDelay; one that is not
                    // on/off is accepted like the type codes below.
                    boolean bOnOff = ((ButtonToggleDelay) champ).isOnOff();
                    if (bOnOff) {
                        // On/off buttons keep the state alive
                        keepAlive[0] = Boolean.TRUE;
                        return false;
                    } else {
                        keepAlive[0] = Boolean.FALSE;
                    }
                    return true;
                case 8:
                case 10:
                case 20:
                case 26:
                case 113:
                    keepAlive[0] = Boolean.FALSE;
                    return true;
                // Every other type code is rejected and marks the state as needing to be kept.
                default:
                    keepAlive[0] = Boolean.TRUE;
                    return false;
            }
        }
    }

    @Override
    public boolean acceptContext(UIContext champ) {
        return true;
    }
}
