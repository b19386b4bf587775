package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.TypeInfo;
import fr.pcsoft.wdjava.core.types.WDBuffer;

/**
 * Variable de type httpRéponse : la réponse d'un serveur à HTTPEnvoie, avec son code d'état, son type de
 * contenu, ses en-têtes et son contenu.
 */
public class WDHTTPReponse extends WDObjet implements TypeInfo
{
	private int statusCode = 0;
	private String contentType = "";
	private String headers = "";
	private byte[] contenu = new byte[0];
	/** Réponse de la librairie native (mode natif), 0 sinon. */
	private long identifiantJNI = 0;

	public WDHTTPReponse()
	{
	}

	/**
	 * Réponse tenue par la librairie native.
	 */
	public WDHTTPReponse(long identifiantJNI)
	{
		this.identifiantJNI = identifiantJNI;
	}

	WDHTTPReponse(int statusCode, String contentType, String headers, byte[] contenu)
	{
		this.statusCode = statusCode;
		this.contentType = contentType;
		this.headers = headers;
		this.contenu = contenu;
	}

	@Override
	public String getNomType()
	{
		return "httpRéponse";
	}

	/**
	 * @return le code d'état HTTP (200, 404...)
	 */
	public int getStatusCode()
	{
		return statusCode;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_CONTENU:
				return new WDBuffer(contenu);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		final WDHTTPReponse source = valeur.checkType(WDHTTPReponse.class);
		if (source == null)
		{
			super.setValeur(valeur);
			return;
		}
		statusCode = source.statusCode;
		contentType = source.contentType;
		headers = source.headers;
		contenu = source.contenu.clone();
		identifiantJNI = source.identifiantJNI;
	}

	@Override
	public WDObjet getClone()
	{
		final WDHTTPReponse copie = new WDHTTPReponse();
		copie.setValeur(this);
		return copie;
	}

	@Override
	public long getIdentifiantJNI()
	{
		return identifiantJNI;
	}
}
