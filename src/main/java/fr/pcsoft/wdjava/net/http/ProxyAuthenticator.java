/*
 * Gives the stored user and password only when a proxy asks for authentication; any other
 * requester gets null.
 */
package fr.pcsoft.wdjava.net.http;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Donne les identifiants du proxy quand il les demande.
 */
final class ProxyAuthenticator extends Authenticator
{
	private final String user;
	private final String password;

	ProxyAuthenticator(String user, String password)
	{
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication()
	{
		if (getRequestorType() != RequestorType.PROXY)
		{
			return null;
		}
		// A null password becomes an empty char array.
		return new PasswordAuthentication(user, password != null ? password.toCharArray() : new char[0]);
	}
}
