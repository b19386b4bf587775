package fr.pcsoft.wdjava.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connexion TCP cliente (SocketConnecte), ou connexion acceptée par un serveur.
 */
public class TcpClient extends StreamConnection
{
	protected final Socket socket;

	/** Se connecte à l'hôte et au port donnés, en au plus le délai donné (ms, 0 : celui du système). */
	public TcpClient(int port, String hote, int delai) throws IOException
	{
		this(new Socket());
		socket.connect(new InetSocketAddress(hote, port), Math.max(0, delai));
		appliquerOptions();
	}

	protected TcpClient(Socket socket) throws IOException
	{
		this.socket = socket;
	}

	protected final void appliquerOptions() throws IOException
	{
		socket.setKeepAlive(SocketManager.keepAlive);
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
		return socket.isConnected() && !socket.isClosed();
	}

	@Override
	public String getAddress()
	{
		return socket.getInetAddress() != null ? socket.getInetAddress().getHostAddress() : "";
	}

	@Override
	public int getPort()
	{
		return socket.isConnected() ? socket.getPort() : -1;
	}
}
