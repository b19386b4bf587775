/*
 * Exposes two properties of one OAuth2Parameters object, the client id and the authorize URL, as
 * string properties. Reads and writes go straight to that object, and getParameters hands the same
 * object to the authentication code. Any property not handled here is passed on to
 * WDObjetProprietes.
 */
package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Variable de type OAuth2Paramètres : les paramètres d'une authentification OAuth 2.0 (AuthIdentifie), portés
 * par un {@link WDOAuth2Manager.OAuth2Parameters}.
 */
public class WDOAuth2Parametres extends WDObjetProprietes
{
	/**
	 * The order of this list is the order returned by getListeProprietes.
	 */
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_CLIENTID, EWDPropriete.PROP_URLAUTH };

	/**
	 * The object is created once and never replaced, so a caller holding the result of
	 * getParameters also sees later setProp and razVariable changes.
	 */
	private final WDOAuth2Manager.OAuth2Parameters parameters = new WDOAuth2Manager.OAuth2Parameters();

	public WDOAuth2Parametres()
	{
	}

	/**
	 * @return les paramètres de l'authentification
	 */
	public WDOAuth2Manager.OAuth2Parameters getParameters()
	{
		return parameters;
	}

	@Override
	public WDObjet getProp(EWDPropriete nomProp)
	{
		switch (nomProp)
		{
			case PROP_CLIENTID:
				return new WDChaine(parameters.getClientId());
			case PROP_URLAUTH:
				return new WDChaine(parameters.getAuthorizeUrl());
			default:
				// Any property other than the two handled above falls back to the base class.
				return super.getProp(nomProp);
		}
	}

	@Override
	public void setProp(EWDPropriete nomProp, WDObjet valeur)
	{
		switch (nomProp)
		{
			case PROP_CLIENTID:
				// The value is converted to text with getString before it is stored.
				parameters.setClientId(valeur.getString());
				break;
			case PROP_URLAUTH:
				parameters.setAuthorizeUrl(valeur.getString());
				break;
			default:
				super.setProp(nomProp, valeur);
				break;
		}
	}

	@Override
	public EWDPropriete[] getListeProprietes()
	{
		return PROPRIETES;
	}

	@Override
	public void razVariable()
	{
		// Clears the shared object in place rather than building a new one, which keeps earlier
		// getParameters results in step with the reset.
		parameters.clear();
	}

	@Override
	public String getNomType()
	{
		return "OAuth2Parametres";
	}
}
