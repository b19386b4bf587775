/*
 * ObjectCreator that builds a new WDMasqueSaisieWL with its no-argument constructor on every
 * create call.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDMasqueSaisieWLFactory implements ObjectCreator<WDMasqueSaisieWL> {

	@Override
	public WDMasqueSaisieWL create() {
		return new WDMasqueSaisieWL();
	}

}
