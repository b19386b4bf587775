/*
 * A field contract that exposes an on/off flag and a delay in milliseconds.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

public interface ButtonToggleDelay extends ChampBase {
    boolean isOnOff();

    void setDelai(final int millis);
}
