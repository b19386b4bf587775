package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.TypeInfo;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.net.NetException;
import fr.pcsoft.wdjava.net.oauth2.WDAuthToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Variable de type httpRequête : l'URL et le contenu d'une requête que HTTPEnvoie envoie. Sans la
 * librairie native, la requête est envoyée par la session HTTP de {@link HttpManager} (GET, ou POST quand
 * elle a un contenu).
 */
public class WDHTTPRequete extends WDObjet implements TypeInfo
{
	private String url = "";
	private byte[] contenu = new byte[0];
	/** Jeton d'authentification de la requête (Authentification), null si aucun. */
	private WDAuthToken authToken = null;
	/** Requête de la librairie native (mode natif), 0 sinon. */
	private long identifiantJNI = 0;

	/**
	 * Requête tenue par la librairie native, désignée par son identifiant JNI.
	 */
	public WDHTTPRequete(long identifiantJNI)
	{
		this();
		this.identifiantJNI = identifiantJNI;
	}

	public WDHTTPRequete()
	{
	}

	@Override
	public String getNomType()
	{
		return "httpRequête";
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_URL:
				return new WDChaine(url);
			case PROP_CONTENU:
				return new WDBuffer(contenu);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_URL:
				url = valeur.getString();
				break;
			case PROP_CONTENU:
				contenu = valeur.getDonneeBinaire();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		final WDHTTPRequete source = valeur.checkType(WDHTTPRequete.class);
		if (source == null)
		{
			super.setValeur(valeur);
			return;
		}
		url = source.url;
		contenu = source.contenu.clone();
		authToken = source.authToken;
		identifiantJNI = source.identifiantJNI;
	}

	@Override
	public WDObjet getClone()
	{
		final WDHTTPRequete copie = new WDHTTPRequete();
		copie.setValeur(this);
		return copie;
	}

	@Override
	public long getIdentifiantJNI()
	{
		return identifiantJNI;
	}

	/**
	 * Vérifie la requête avant son envoi : elle doit avoir une URL.
	 */
	void prepare()
	{
		if (url.length() == 0)
		{
			WDErreurManager.raiseError("L'URL de la requête HTTP est vide.");
		}
	}

	boolean hasAuthToken()
	{
		return authToken != null;
	}

	WDAuthToken getAuthToken()
	{
		return authToken;
	}

	/**
	 * Envoie la requête sans la librairie native et lit toute la réponse.
	 * @return la réponse du serveur (quel que soit son code d'état)
	 * @throws NetException si le serveur ne peut être joint
	 */
	public WDHTTPReponse envoyer() throws NetException
	{
		prepare();
		final HttpTransaction transaction = HttpManager.getSession().send(contenu.length > 0 ? "POST" : "GET", url, null, contenu, null);
		if (transaction == null)
		{
			throw new NetException("Pas de réponse du serveur " + url + ".");
		}
		try
		{
			final int code = transaction.getStatusCode();
			final InputStream in = code >= 400 ? transaction.getErrorStream() : transaction.getInputStream();
			final ByteArrayOutputStream corps = new ByteArrayOutputStream();
			if (in != null)
			{
				try
				{
					final byte[] buffer = new byte[8192];
					int lus;
					while ((lus = in.read(buffer)) != -1)
					{
						corps.write(buffer, 0, lus);
					}
				}
				finally
				{
					in.close();
				}
			}
			return new WDHTTPReponse(code, transaction.getContentType(), transaction.getHeaders(), corps.toByteArray());
		}
		catch (IOException e)
		{
			throw new NetException("Échec de la lecture de la réponse de " + url + ".", e.toString());
		}
		finally
		{
			transaction.close();
		}
	}
}
