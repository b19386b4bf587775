package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur d'une fonction WiFi (WiFi désactivé, réseau inconnu, clé de sécurité invalide, permission manquante).
 */
public class WifiException extends WDException
{
	public WifiException(String message)
	{
		super(message);
	}

	public WifiException(String message, String details)
	{
		super(message, details);
	}

	public WifiException(int code, String message)
	{
		super(message, code);
	}
}
