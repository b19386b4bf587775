package fr.pcsoft.wdjava.socket;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur d'une opération sur une socket (connexion, envoi, lecture, fermeture) : un message et le détail
 * de l'erreur système.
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
