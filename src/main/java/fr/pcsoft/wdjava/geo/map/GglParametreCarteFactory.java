/*
 * Supplies the CREATOR of the map settings type: each create call returns a new instance with
 * default values.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class GglParametreCarteFactory implements ObjectCreator<WDGglParametreCarte> {

	GglParametreCarteFactory()
	{
	}

	@Override
	public WDGglParametreCarte create()
	{
		return new WDGglParametreCarte();
	}

}
