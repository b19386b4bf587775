package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.ui.ConteneurProvider;

class BlocEtatOwner extends ConteneurProvider
{
	final WDBlocEtat conteneur;
	@Override
	public WDBlocEtat getConteneur() { return conteneur; }
	
	BlocEtatOwner(WDBlocEtat prmEtat)
	{
		conteneur = prmEtat;
	}
}
