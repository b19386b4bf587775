package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Élément d'un appareil Bluetooth LE (l'appareil, un de ses services, caractéristiques ou descripteurs) : il
 * connaît l'appareil auquel il appartient.
 */
public interface BluetoothNode
{
	BluetoothDevice getDevice();
}
