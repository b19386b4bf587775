/*
 * Type 0 connects through SocketEntry's authenticated path. Any other type passes a null uuid, so
 * the overridden connecter returns null. The constructor then builds and connects an insecure
 * RFCOMM socket itself and stores it in the inherited field.
 */
package fr.pcsoft.wdjava.socket;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.util.UUID;

/**
 * Connexion Bluetooth (RFCOMM) cliente avec options : type 0, connexion authentifiée (comme {@link SocketEntry}) ;
 * autre type, connexion non authentifiée.
 */
public class TcpSocketEntry extends SocketEntry
{
	public static final int TYPE_SECURISE = 0;

	public TcpSocketEntry(String appareil, String uuid, int type) throws Exception
	{
		super(type == TYPE_SECURISE ? uuid : null, appareil);
		if (type != TYPE_SECURISE)
		{
			// getRemoteDevice expects upper-case hexadecimal addresses.
			BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(appareil.toUpperCase());
			BluetoothSocket socket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString(uuid));
			socket.connect();
			this.socket = socket;
		}
	}

	@Override
	protected BluetoothSocket connecter(String uuid, String appareil) throws Exception
	{
		return uuid != null ? super.connecter(uuid, appareil) : null;
	}
}
