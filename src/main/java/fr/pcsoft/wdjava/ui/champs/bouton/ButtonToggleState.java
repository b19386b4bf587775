/*
 * Stores one boolean state that starts as false until setState is called, and returns it from
 * getState. No other member touches it.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.champs.DefaultValueHolder;

public class ButtonToggleState extends DefaultValueHolder {
    private boolean state = false;

    @Override
    public void setState(final boolean state) {
        this.state = state;
    }

    @Override
    public boolean getState() {
        return state;
    }

}
