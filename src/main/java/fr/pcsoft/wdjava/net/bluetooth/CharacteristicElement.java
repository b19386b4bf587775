/*
 * Proxy returned by UUID lookup: it forwards to the first characteristic with that UUID and
 * reports how many matched through getOccurrence.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class CharacteristicElement extends WDBaseProxy {

	private WDObjet							reference	= null;
	final WDBTLECaracteristique				firstCharacteristic;
	final int								matchingCount;
	final CharacteristicCollection	collection;

	CharacteristicElement(CharacteristicCollection characteristicCollection, WDBTLECaracteristique firstCharacteristic, int matchingCount) {
		super();

		this.collection = characteristicCollection;
		this.firstCharacteristic = firstCharacteristic;
		this.matchingCount = matchingCount;
		reference = this.firstCharacteristic;
	}

	@Override
	public void release() {
		// After release, getRefProxy returns null while firstCharacteristic stays set.
		reference = null;
	}	

	@Override
	public WDEntier4 getOccurrence() {
		// A new WDEntier4 on each call, e.g. 2 when two characteristics share the UUID.
		return new WDEntier4(matchingCount);
	}

	@Override
	public WDObjet getRefProxy() {
		return reference;
	}

}
