/*
 * Allocator that returns a new, default-constructed WDGeoPosition on each create call.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDGeoPositionFactory implements ObjectCreator<WDGeoPosition>
{
	@Override
	public WDGeoPosition create()
	{
		return new WDGeoPosition();
	}
}
