package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.TypeInfo;

/**
 * Variable de type AuthToken : le jeton d'accès OAuth 2.0 obtenu par AuthIdentifie, que la requête HTTP
 * qui le porte présente au serveur ; il est renouvelé quand le serveur le refuse.
 */
public class WDAuthToken extends WDObjet implements TypeInfo
{
	private WDOAuth2Manager.OAuth2Token token = null;

	public WDAuthToken()
	{
	}

	public WDAuthToken(WDOAuth2Manager.OAuth2Token token)
	{
		this.token = token;
	}

	@Override
	public String getNomType()
	{
		return "AuthToken";
	}

	/**
	 * @return vrai si le jeton vient d'une authentification OAuth 2.0 (il peut être redemandé)
	 */
	public boolean isOAuth2()
	{
		return token != null && token.getParameters() != null;
	}

	/**
	 * @return les paramètres de l'authentification qui a donné le jeton
	 */
	public WDOAuth2Manager.OAuth2Parameters getParameters()
	{
		return token.getParameters();
	}

	/**
	 * Remplace le jeton par un nouveau jeton de la même authentification.
	 */
	public void update(WDOAuth2Manager.OAuth2Token nouveau)
	{
		token = nouveau;
	}
}
