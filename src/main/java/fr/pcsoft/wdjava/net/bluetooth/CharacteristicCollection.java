/*
 * Exposes the GATT characteristics of one WDBTLEService as a read-only collection: indexed access
 * and the count read the service's characteristic list on each call and wrap entries in new
 * WDBTLECaracteristique objects, while UUID lookup goes through service.findCharacteristics.
 * findElement returns a CharacteristicElement proxy for the first match plus the match count, and
 * get selects one 1-based occurrence.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.util.List;

final class CharacteristicCollection extends BluetoothCollection <WDBTLECaracteristique> {

	/**
	 * Two message templates: index 0 for an unknown UUID, index 1 for an out-of-range occurrence.
	 */
	private final static String[]	signatures	= new String[] {	decode(prepareKey("")),decode(prepareKey("")) };

	private static String decode(char[] byteKey) {
		for (int i = 0, l = byteKey.length; l > i; i++) {
			switch (i % 5) {
			case 0:
				byteKey[i] ^= 43;
				break;
			case 1:
				byteKey[i] ^= 77;
				break;
			case 2:
				byteKey[i] ^= 58;
				break;
			case 3:
				byteKey[i] ^= 68;
				break;
			default:
				byteKey[i] ^= 87;
			}
		}
		return new String(byteKey).intern();
	}

	private static char[] prepareKey(String word) {
		char[] result = word.toCharArray();
		if (result.length == 1) {
			result[0] ^= 87;
		}
		return result;
	}

	final WDBTLEService	service;

	CharacteristicCollection(WDBTLEService service) {
		this.service = service;
	}
	
	/**
	 * Nothing to reset: no elements are cached, only the parent service reference.
	 */
	@Override
	public void razVariable() {
	}

	@Override
	public void release() {
	}	

	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	public Class getElementClass() {
		return WDBTLECaracteristique.class;
	}

	@Override
	public WDObjet createElement() {
		return new WDBTLECaracteristique();
	}

	@Override
	public WDObjet getElementByIndice(long index) {
		List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
		// Index is 0-based; the bounds check keeps the int cast in range, and anything outside
		// 0..size-1 yields null rather than an error.
		if( index>=0 && index<characteristics.size()) {
			BluetoothGattCharacteristic characteristic = characteristics.get((int)index);
			return new WDBTLECaracteristique(service.device,characteristic);
		}
		return null;
	}

	@Override
	public long getNbElementTotal() {
		List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
		// A null list counts as zero elements.
		return characteristics!=null?characteristics.size():0;
	}

	@Override
	public WDObjet get(WDObjet uuid, int occurrence) {
		return get(uuid.getString(), occurrence);
	}

	@Override
	public WDObjet get(String uuid, int occurrence) {
		List<WDBTLECaracteristique> aCharacteristics = service.findCharacteristics(uuid);
		if (aCharacteristics == null || aCharacteristics.isEmpty()) {
			WDErreurManager.raiseError(MessageFormatter.format(signatures[0], uuid));
		}
		// occurrence is 1-based: with 3 matches, 1 to 3 are accepted, while 0 or 4 raise the
		// second message with that number.
		if (occurrence > 0 && occurrence <= aCharacteristics.size()) {
			return aCharacteristics.get(ValueConverter.decrementPositive(occurrence));
		}
		WDErreurManager.raiseError(MessageFormatter.format(signatures[1], String.valueOf(occurrence)));
		return null;
	}

	@Override
	public WDObjet findElement(String uuid, boolean generateExceptionIfNotFound) {
		List<WDBTLECaracteristique> aCharacteristics = service.findCharacteristics(uuid);
		if (aCharacteristics != null && !aCharacteristics.isEmpty()) {
			// The proxy stands for the first match and records how many characteristics share the
			// UUID.
			return new CharacteristicElement(this, aCharacteristics.get(0), aCharacteristics.size());
		} else if (generateExceptionIfNotFound) {
			WDErreurManager.raiseError(MessageFormatter.format(signatures[0], uuid));
		}
		return null;
	}

}
