/*
 * Visitor that applies one fixed state, given at construction, to each visited field through
 * setEtat; both visit methods return true.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;

class StateSetterListener implements ChampVisitor {
    final int state ;
	final AbstractSuperChamp owner;
    StateSetterListener(AbstractSuperChamp owner,int p_state) {
		this.owner = owner;
		state = p_state;
    }
    @Override
    public boolean visitElement(UIContext p_ui) {
        return true;
    }
    /**
     * Assumes every visited ChampBase is a Champ; any other type makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean visitChamp(ChampBase p_champ) {
        ((Champ)p_champ).setEtat(state);
        return true ;
    }
}
