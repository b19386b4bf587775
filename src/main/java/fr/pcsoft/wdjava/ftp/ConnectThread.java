package fr.pcsoft.wdjava.ftp;

import java.io.IOException;
import java.net.Socket;

/**
 * Ouvre la connexion d'un {@link FtpClient} dans une thread, pour que le client puisse abandonner l'attente après
 * son délai : la socket ouverte est rangée dans la première case du tableau donné (qui reste vide en cas d'échec).
 */
class ConnectThread extends Thread
{
	private final FtpClient client;
	private final Socket[] sockets;
	private final String host;
	private final int port;

	ConnectThread(FtpClient client, Socket[] sockets, String host, int port)
	{
		this.client = client;
		this.sockets = sockets;
		this.host = host;
		this.port = port;
	}

	@Override
	public void run()
	{
		try {
			Socket socket = new Socket(host, port);
			synchronized (client) {
				sockets[0] = socket;
			}
		}
		catch (IOException e) {
			sockets[0] = null;
		}
	}
}
