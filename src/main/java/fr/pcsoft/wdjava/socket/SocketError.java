package fr.pcsoft.wdjava.socket;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur d'une connexion socket (ouverture, envoi, réception, fermeture).
 */
public class SocketError extends WDException
{
	public SocketError(String message)
	{
		super(message);
	}

	public SocketError(String message, String details)
	{
		super(message, details);
	}
}
