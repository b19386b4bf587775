/*
 * Container manager whose container is the WDEtat passed at construction, never reassigned.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.ui.ConteneurManager;

class EtatOwner extends ConteneurManager
{
	final WDEtat conteneur;
	@Override
	public WDEtat getConteneur() { return conteneur; }

	EtatOwner(WDEtat prmEtat)
	{
		conteneur = prmEtat;
	}
}
