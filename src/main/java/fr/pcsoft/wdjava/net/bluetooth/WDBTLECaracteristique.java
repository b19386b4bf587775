package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;

import java.util.Collections;
import java.util.List;

/**
 * Caractéristique d'un service Bluetooth LE (type btleCaractéristique) : sa valeur se lit, s'écrit et se suit par
 * le gestionnaire Bluetooth LE ; ses descripteurs.
 */
@WDTypeAlias(name = "btleCaractéristique")
public class WDBTLECaracteristique extends WDBTLEElement
{
	private BluetoothGattCharacteristic characteristic;

	public WDBTLECaracteristique()
	{
		this(null, null);
	}

	public WDBTLECaracteristique(BluetoothDevice device, BluetoothGattCharacteristic characteristic)
	{
		super(device);
		this.characteristic = characteristic;
	}

	public final BluetoothGattCharacteristic getCharacteristic()
	{
		return characteristic;
	}

	@Override
	String uuid()
	{
		return characteristic != null ? characteristic.getUuid().toString() : "";
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDBTLECaracteristique c = valeur.checkType(WDBTLECaracteristique.class);
		if (c != null)
		{
			device = c.device;
			characteristic = c.characteristic;
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	final List<BluetoothGattDescriptor> getDescriptors()
	{
		return characteristic != null ? characteristic.getDescriptors() : Collections.<BluetoothGattDescriptor>emptyList();
	}

	/**
	 * @throws BluetoothException si la caractéristique n'a pas ce descripteur
	 */
	public final WDBTLEDescripteur getDescriptor(String uuid) throws BluetoothException
	{
		List<WDBTLEDescripteur> descripteurs = filtrer(getDescriptors(), uuid, BluetoothGattDescriptor::getUuid, d -> new WDBTLEDescripteur(device, d));
		if (descripteurs.isEmpty())
		{
			throw new BluetoothException(uuid);
		}
		return descripteurs.get(0);
	}

	/** Même descripteur, sous le nom qu'utilise la collection des descripteurs. */
	final WDBTLEDescripteur findDescriptor(String uuid) throws BluetoothException
	{
		return getDescriptor(uuid);
	}
}
