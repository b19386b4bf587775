/*
 * Exposes the GATT services of one WDBTLEPeripherique as a read-only collection: count and indexed
 * access read the peripheral's service list on each call and wrap entries in new WDBTLEService
 * objects, while UUID lookups go through peripheral.findServices with -1 as its second argument.
 * findElement returns a ServiceElement proxy for the first match with the match count, and get
 * picks one 1-based occurrence.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothGattService;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.List;

final class ServiceCollection extends BluetoothCollection <WDBTLEService> {

	/**
	 * Index 0 is the unknown-UUID template, index 1 the bad-occurrence template.
	 */
	private final static String[]	signatures	= new String[] { decode(prepareKey("")), decode(prepareKey("")) };

	private static String decode(char[] byteKey) {
		for (int i = 0, l = byteKey.length; l > i; i++) {
			switch (i % 5) {
			case 0:
				byteKey[i] ^= 93;
				break;
			case 1:
				byteKey[i] ^= 58;
				break;
			case 2:
				byteKey[i] ^= 20;
				break;
			case 3:
				byteKey[i] ^= 126;
				break;
			default:
				byteKey[i] ^= 92;
			}
		}
		return new String(byteKey).intern();
	}

	private static char[] prepareKey(String word) {
		char[] result = word.toCharArray();
		if (result.length == 1) {
			result[0] ^= 92;
		}
		return result;
	}
	
	final WDBTLEPeripherique	peripheral;

	ServiceCollection(WDBTLEPeripherique peripheral) {
		this.peripheral = peripheral;
	}
	
	/**
	 * Nothing to reset; elements are rebuilt from the peripheral on each access.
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
		return WDBTLEService.class;
	}

	@Override
	public WDObjet createElement() {
		return new WDBTLEService();
	}

	@Override
	public WDObjet getElementByIndice(long index) {
		List<BluetoothGattService> services = peripheral.getServices();
		// 0-based; the check keeps the int cast in range, and out-of-range indexes give null.
		if( index>=0 && index<services.size()) {
			BluetoothGattService pService = services.get((int)index);
			return new WDBTLEService(peripheral.device,pService);
		}
		return null;
	}

	@Override
	public long getNbElementTotal() {
		List<BluetoothGattService> services = peripheral.getServices();
		// A null service list counts as zero.
		return services!=null?services.size():0;
	}

	@Override
	public WDObjet get(WDObjet uuid, int occurrence) {
		return get(uuid.getString(), occurrence);
	}

	@Override
	public WDObjet get(String uuid, int occurrence) {
		List<WDBTLEService> aServices = peripheral.findServices(uuid, -1);
		if (aServices == null || aServices.isEmpty()) {
			WDErreurManager.raiseError(MessageFormatter.format(signatures[0], uuid));
		}
		// 1-based: with 2 services sharing the UUID, occurrence 1 or 2 returns a service and 3
		// raises the second message.
		if (occurrence > 0 && occurrence <= aServices.size()) {
			return aServices.get(ValueConverter.decrementPositive(occurrence));
		} 
		WDErreurManager.raiseError(MessageFormatter.format(signatures[1], String.valueOf(occurrence)));
		return null;
	}

	@Override
	public WDObjet findElement(String uuid, boolean generateExceptionIfNotFound) {
		List<WDBTLEService> aServices = peripheral.findServices(uuid, -1);
		if (aServices != null && !aServices.isEmpty()) {
			// First match wrapped with the total number of services having this UUID.
			return new ServiceElement(this, aServices.get(0), aServices.size());
		} else if (generateExceptionIfNotFound) {
			WDErreurManager.raiseError(MessageFormatter.format(signatures[0], uuid));
		}
		return null;
	}

}
