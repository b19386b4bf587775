package fr.pcsoft.wdjava.socket;

import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * Socket serveur TCP : écoute sur un port (et une adresse locale, toutes si elle est vide) et donne une connexion
 * {@link TcpClient} par client accepté.
 */
public class TcpServer extends SocketConnection
{
	private final ServerSocket socket;

	public TcpServer(int port, String hote) throws IOException
	{
		socket = new ServerSocket();
		try
		{
			socket.setReuseAddress(SocketManager.allowReuse);
			socket.bind(hote == null || hote.length() == 0 ? new InetSocketAddress(port) : new InetSocketAddress(InetAddress.getByName(hote), port));
		}
		catch (IOException e)
		{
			StreamUtils.closeQuietly(socket);
			throw e;
		}
	}

	@Override
	public TcpClient accept() throws IOException
	{
		return new TcpClient(socket.accept());
	}

	@Override
	public byte[] receive(int delai, int longueur) throws IOException
	{
		throw new IOException("Operation not supported by this connection.");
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
	public int getPort()
	{
		return socket.getLocalPort();
	}
}
