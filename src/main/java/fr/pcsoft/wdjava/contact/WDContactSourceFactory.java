/*
 * Creator that returns a new WDContactSource on every create call, with no arguments and no
 * caching.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDContactSourceFactory implements ObjectCreator<WDContactSource> {
	WDContactSourceFactory() {}

	@Override
	public WDContactSource create() {
		return new WDContactSource();
	}
}
