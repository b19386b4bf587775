/*
 * Container manager that reports a given WDBlocEtat as its container, fixed at construction.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.ui.ConteneurManager;

class BlocEtatOwner extends ConteneurManager
{
	final WDBlocEtat conteneur;
	@Override
	public WDBlocEtat getConteneur() { return conteneur; }
	
	BlocEtatOwner(WDBlocEtat prmEtat)
	{
		conteneur = prmEtat;
	}
}
