package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur des éléments du tableau d'adresses rendu par le géocodage.
 */
final class WDAdresseFactory implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDAdresse.class;
	}

	@Override
	public int getTypeWL()
	{
		return 111;
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}

	@Override
	public WDObjet creerInstance()
	{
		return new WDAdresse();
	}
}
