/*
 * Supplies WDMarqueur.CREATOR: each create call returns a new marker whose name comes from
 * StringUtils.generateId(10).
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class MarqueurFactory implements ObjectCreator<WDMarqueur> {

	MarqueurFactory()
	{
	}

	@Override
	public WDMarqueur create()
	{
		return new WDMarqueur();
	}

}
