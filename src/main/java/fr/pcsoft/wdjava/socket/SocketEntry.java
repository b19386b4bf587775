/*
 * Opens a Bluetooth RFCOMM client connection in the constructor through the overridable connecter
 * hook, then serves StreamConnection's reads and writes from that socket's streams. Closing and
 * connection state come from the same socket, and getAddress returns "" when no device address was
 * given.
 */
package fr.pcsoft.wdjava.socket;

import android.bluetooth.BluetoothSocket;

import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Connexion Bluetooth (RFCOMM) cliente enregistrée comme socket : connectée au service (UUID) d'un appareil
 * (adresse) dès sa création.
 */
public class SocketEntry extends StreamConnection
{
	protected BluetoothSocket socket;
	protected final String appareil;

	public SocketEntry(String uuid, String appareil) throws Exception
	{
		this.appareil = appareil;
		// connecter runs from this constructor, so an override executes before any subclass fields
		// are set; TcpSocketEntry uses this to return null here.
		this.socket = connecter(uuid, appareil);
	}

	protected BluetoothSocket connecter(String uuid, String appareil) throws Exception
	{
		return BluetoothManager2.getInstance().connect(appareil, uuid);
	}

	@Override
	protected InputStream getInput() throws IOException
	{
		return socket.getInputStream();
	}

	@Override
	protected OutputStream getOutput() throws IOException
	{
		return socket.getOutputStream();
	}

	@Override
	public void close() throws IOException
	{
		socket.close();
	}

	@Override
	public boolean isConnected() throws IOException
	{
		return socket.isConnected();
	}

	@Override
	public String getAddress()
	{
		return appareil != null ? appareil : "";
	}
}
