/*
 * Proxy from ServiceCollection.findElement that forwards to the first service with a given UUID
 * and reports the number of matching services through getOccurrence.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class ServiceElement extends WDBaseProxy {

	private WDObjet			reference	= null;
	final WDBTLEService		firstService;
	final int				matchingCount;
	final ServiceCollection	collection;

	ServiceElement(ServiceCollection serviceCollection, WDBTLEService firstService, int matchingCount) {
		super();

		this.collection = serviceCollection;
		this.firstService = firstService;
		this.matchingCount = matchingCount;
		reference = this.firstService;
	}

	@Override
	public void release() {
		// Only the forwarded reference is dropped; getRefProxy returns null afterwards.
		reference = null;
	}	

	@Override
	public WDEntier4 getOccurrence() {
		// E.g. 3 when three services share the UUID.
		return new WDEntier4(matchingCount);
	}

	@Override
	public WDObjet getRefProxy() {
		return reference;
	}

}
