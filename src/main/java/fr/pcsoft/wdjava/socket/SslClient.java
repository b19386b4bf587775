/*
 * Opens a socket through the default SSL factory, completes the TLS handshake, then applies the
 * shared keep-alive setting.
 */
package fr.pcsoft.wdjava.socket;

import java.io.IOException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Connexion TCP cliente sécurisée (SSL/TLS).
 */
public class SslClient extends TcpClient
{
	public SslClient(int port, String hote) throws IOException
	{
		super(SSLSocketFactory.getDefault().createSocket(hote, port));
		((SSLSocket) socket).startHandshake();
		appliquerOptions();
	}
}
