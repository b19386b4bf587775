package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.ui.ConteneurProvider;

class EtatOwner extends ConteneurProvider
{
	final WDEtat conteneur;
	@Override
	public WDEtat getConteneur() { return conteneur; }

	EtatOwner(WDEtat prmEtat)
	{
		conteneur = prmEtat;
	}
}
