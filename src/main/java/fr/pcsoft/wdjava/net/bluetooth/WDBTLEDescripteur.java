/*
 * Wraps an Android GATT descriptor with the device it belongs to, so the base class can expose its
 * UUID. Assigning another descriptor variable copies both references; any other value goes to the
 * inherited assignment.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;

/**
 * Descripteur d'une caractéristique Bluetooth LE (type btleDescripteur) ; sa valeur se lit et s'écrit par le
 * gestionnaire Bluetooth LE.
 */
@WDTypeAlias(name = "btleDescripteur")
public class WDBTLEDescripteur extends WDBTLEElement
{
	private BluetoothGattDescriptor descriptor;

	public WDBTLEDescripteur()
	{
		this(null, null);
	}

	public WDBTLEDescripteur(BluetoothDevice device, BluetoothGattDescriptor descriptor)
	{
		super(device);
		this.descriptor = descriptor;
	}

	public final BluetoothGattDescriptor getDescriptor()
	{
		return descriptor;
	}

	@Override
	String uuid()
	{
		// An unbound descriptor gives an empty string rather than null, so the base getProp still
		// answers the UUID property with "" instead of delegating to the superclass.
		return descriptor != null ? descriptor.getUuid().toString() : "";
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDBTLEDescripteur d = valeur.checkType(WDBTLEDescripteur.class);
		if (d != null)
		{
			device = d.device;
			descriptor = d.descriptor;
		}
		else
		{
			super.setValeur(valeur);
		}
	}
}
