package fr.pcsoft.wdjava.net.http;

import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Vérification des certificats des serveurs selon les options SSL du contexte HTTP : le gestionnaire du
 * système vérifie la chaîne ; une erreur de date est ignorée avec le bit 4, toute autre erreur de
 * certificat avec le bit 1.
 */
final class PinningTrustManager implements X509TrustManager
{
	private final X509TrustManager origine;
	private final int options;

	PinningTrustManager(X509TrustManager origine, int options)
	{
		this.origine = origine;
		this.options = options;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		origine.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		try
		{
			origine.checkServerTrusted(chain, authType);
		}
		catch (CertificateExpiredException | CertificateNotYetValidException e)
		{
			if ((options & 4) == 0)
			{
				throw e;
			}
		}
		catch (CertificateException e)
		{
			if ((options & 1) == 0)
			{
				throw e;
			}
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return origine.getAcceptedIssuers();
	}
}
