/*
 * Binds a datagram socket to a local port, and an address if given. Frames go to an explicit
 * destination, or back to the sender of the last received datagram. receive records that sender,
 * and getAddress and getPort report it.
 */
package fr.pcsoft.wdjava.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * Socket UDP liée à une adresse et un port locaux : trames envoyées à une adresse (sendTo) ou à l'expéditeur de la
 * dernière trame reçue (send).
 */
public class UdpClient extends SocketConnection
{
	/**
	 * Largest UDP payload over IPv4, 65535 minus the 8-byte UDP and 20-byte IP headers; used when
	 * no length is requested.
	 */
	private static final int TAILLE_MAX = 65507;

	private final DatagramSocket socket;
	private InetSocketAddress dernierExpediteur = null;

	public UdpClient(int port, String hote) throws IOException
	{
		// Created unbound so the reuse-address option can be set before bind; a failed bind closes
		// the socket before rethrowing.
		socket = new DatagramSocket(null);
		try
		{
			socket.setReuseAddress(SocketManager.allowReuse);
			socket.bind(hote == null || hote.length() == 0 ? new InetSocketAddress(port) : new InetSocketAddress(InetAddress.getByName(hote), port));
		}
		catch (IOException e)
		{
			socket.close();
			throw e;
		}
	}

	@Override
	public void sendTo(byte[] donnees, String adresse, int port) throws IOException
	{
		socket.send(new DatagramPacket(donnees, donnees.length, InetAddress.getByName(adresse), port));
	}

	@Override
	public void send(byte[] donnees) throws IOException
	{
		if (dernierExpediteur == null)
			throw new IOException("No destination for the frame.");
		socket.send(new DatagramPacket(donnees, donnees.length, dernierExpediteur));
	}

	@Override
	public byte[] receive(int delai, int longueur) throws IOException
	{
		byte[] tampon = new byte[longueur > 0 ? longueur : TAILLE_MAX];
		DatagramPacket trame = new DatagramPacket(tampon, tampon.length);
		// Zero or a negative delay waits indefinitely; a datagram longer than the buffer is cut to
		// the buffer's length.
		socket.setSoTimeout(Math.max(0, delai));
		socket.receive(trame);
		dernierExpediteur = (InetSocketAddress) trame.getSocketAddress();
		return Arrays.copyOf(tampon, trame.getLength());
	}

	@Override
	public void close() throws IOException
	{
		socket.close();
	}

	@Override
	public boolean isConnected() throws IOException
	{
		return !socket.isClosed();
	}

	@Override
	public String getAddress()
	{
		return dernierExpediteur != null ? dernierExpediteur.getAddress().getHostAddress() : "";
	}

	@Override
	public int getPort()
	{
		return dernierExpediteur != null ? dernierExpediteur.getPort() : -1;
	}
}
