package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur d'une authentification OAuth 2.0 : paramètres incomplets, serveur local indisponible, réponse
 * d'erreur du serveur d'autorisation.
 */
public class OAuth2Exception extends WDException
{
	public OAuth2Exception(String message)
	{
		super(message);
	}
}
