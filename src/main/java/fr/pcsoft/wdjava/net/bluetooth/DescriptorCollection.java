/*
 * Exposes the descriptors of one WDBTLECaracteristique as a read-only collection; count and
 * indexed access read the characteristic's descriptor list on each call and wrap entries in new
 * WDBTLEDescripteur objects built with the characteristic's device. UUID lookup relies on
 * findDescriptor throwing BluetoothException when nothing matches.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.util.List;

final class DescriptorCollection extends BluetoothCollection <WDBTLEDescripteur> {
	/**
	 * Template for the not-found error, with the UUID substituted.
	 */
	private final static String errorKey = decode(prepareKey(""));

	private static String decode(char[] byteKey) {
		for (int i = 0, l = byteKey.length; l > i; i++) {
			switch (i % 5) {
			case 0:
				byteKey[i] ^= 4;
				break;
			case 1:
				byteKey[i] ^= 4;
				break;
			case 2:
				byteKey[i] ^= 124;
				break;
			case 3:
				byteKey[i] ^= 37;
				break;
			default:
				byteKey[i] ^= 75;
			}
		}
		return new String(byteKey).intern();
	}

	private static char[] prepareKey(String word) {
		char[] result = word.toCharArray();
		if (result.length == 1) {
			result[0] ^= 75;
		}
		return result;
	}	
	
	final WDBTLECaracteristique	characteristic;

	DescriptorCollection(WDBTLECaracteristique characteristic) {
		this.characteristic = characteristic;
	}
	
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
		return WDBTLEDescripteur.class;
	}

	@Override
	public WDObjet createElement() {
		return new WDBTLEDescripteur();
	}

	@Override
	public WDObjet getElementByIndice(long index) {
		List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
		// 0-based; out-of-range indexes return null instead of raising.
		if( index>=0 && index<descriptors.size()) {
			BluetoothGattDescriptor descriptor = descriptors.get((int)index);
			return new WDBTLEDescripteur(characteristic.device,descriptor);
		}
		return null;
	}

	@Override
	public long getNbElementTotal() {
		List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
		return descriptors!=null?descriptors.size():0;
	}

	@Override
	public WDObjet findElement(String uuid, boolean generateExceptionifNotFound) {
		try {
			// Unlike the service and characteristic collections, the descriptor itself is
			// returned, with no proxy and no match count.
			return characteristic.findDescriptor(uuid);
		} catch (BluetoothException e) {
			// When nothing is found and the flag is false, the result is just null; when it is
			// true, raiseError is called before the null return.
			if( generateExceptionifNotFound ) {
				WDErreurManager.raiseError(MessageFormatter.format(errorKey, uuid));
			}
			return null;
		}
	}
}
