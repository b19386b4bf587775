package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur des éléments du tableau de {@link WDBTLEService} rendu par les fonctions Bluetooth LE.
 */
public final class ServiceConverter implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDBTLEService.class;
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
		return new WDBTLEService();
	}
}
