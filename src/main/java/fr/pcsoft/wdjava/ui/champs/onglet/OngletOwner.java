package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.ChampHolder;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Fournit le champ onglet associé.
 * 
 */
class OngletOwner extends ChampHolder
{

	final WDOnglet onglet;

	OngletOwner (WDOnglet onglet)
	{
		this.onglet = onglet;
	}

	@Override
	public Champ getComponent()
	{
		return onglet;
	}

}
