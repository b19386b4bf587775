/*
 * Wraps a GATT service with its device. It lists the service's characteristics, filters them by
 * UUID through the base filtrer and wraps each one in a WDBTLECaracteristique that shares the same
 * device. getCharacteristic takes the first match and throws when there is none.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;

import java.util.Collections;
import java.util.List;

/**
 * Service d'un appareil Bluetooth LE (type btleService) : ses caractéristiques.
 */
@WDTypeAlias(name = "btleService")
public class WDBTLEService extends WDBTLEElement
{
	private BluetoothGattService service;

	public WDBTLEService()
	{
		this(null, null);
	}

	public WDBTLEService(BluetoothDevice device, BluetoothGattService service)
	{
		super(device);
		this.service = service;
	}

	@Override
	String uuid()
	{
		return service != null ? service.getUuid().toString() : "";
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDBTLEService s = valeur.checkType(WDBTLEService.class);
		if (s != null)
		{
			device = s.device;
			service = s.service;
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	final List<BluetoothGattCharacteristic> getCharacteristics()
	{
		// A service built by the default constructor has no GATT service, so it yields an empty
		// list; filtering then finds nothing instead of failing.
		return service != null ? service.getCharacteristics() : Collections.<BluetoothGattCharacteristic>emptyList();
	}

	/**
	 * @param uuid UUID des caractéristiques (vide : toutes)
	 */
	public final List<WDBTLECaracteristique> getCharacteristics(String uuid)
	{
		// A null or blank uuid keeps every characteristic. A 4-character code such as "abcd" is
		// compared as "0000abcd-0000-1000-8000-00805f9b34fb", and an 8-character code gets only
		// the base suffix appended.
		return filtrer(getCharacteristics(), uuid, BluetoothGattCharacteristic::getUuid, c -> new WDBTLECaracteristique(device, c));
	}

	/** Mêmes caractéristiques, sous le nom qu'utilise la collection des caractéristiques. */
	final List<WDBTLECaracteristique> findCharacteristics(String uuid)
	{
		return getCharacteristics(uuid);
	}

	/**
	 * @throws BluetoothException si le service n'a pas cette caractéristique
	 */
	public final WDBTLECaracteristique getCharacteristic(String uuid) throws BluetoothException
	{
		// Matches keep the order the GATT service lists them in, so the first one is returned when
		// several share the UUID.
		List<WDBTLECaracteristique> caracteristiques = getCharacteristics(uuid);
		if (caracteristiques.isEmpty())
		{
			// The exception carries the searched UUID as given by the caller, not its expanded
			// form.
			throw new BluetoothException(uuid);
		}
		return caracteristiques.get(0);
	}
}
