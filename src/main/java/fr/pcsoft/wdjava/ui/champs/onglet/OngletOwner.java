/*
 * Reports the WDOnglet passed to the constructor as this ConteneurManager's container, returning
 * that same stored reference from every getConteneur call.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Fournit le champ onglet associé.
 * 
 */
class OngletOwner extends ConteneurManager
{

	final WDOnglet onglet;

	OngletOwner (WDOnglet onglet)
	{
		this.onglet = onglet;
	}

	@Override
	public Champ getConteneur()
	{
		return onglet;
	}

}
