/*
 * Abstract WDClasse subtype for structures that returns a fixed variable type code, reports no
 * project and no ensemble, and returns a constant HF context mode.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;

public abstract class WDStructure extends WDClasse implements IWDStructure {
	
    /**
     * {@inheritDoc}
     */
    @Override
    public int getTypeVar() {
        return 36;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDProjet getProjet() {
        return null;
    }
	@Override
	public int getModeContexteHF() {
		return 1;
	}

	@Override
	public IWDEnsembleElement getEnsemble() {
		return null;
	}	
}
