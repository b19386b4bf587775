package fr.pcsoft.wdjava.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Vérification du nom d'hôte quand les erreurs de nom de certificat sont ignorées (bit 2 des options SSL
 * du contexte HTTP) : tout nom d'hôte est accepté.
 */
final class DefaultHostnameVerifier implements HostnameVerifier
{
	@Override
	public boolean verify(String hostname, SSLSession session)
	{
		return true;
	}
}
