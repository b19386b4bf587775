package fr.pcsoft.wdjava.telephonie;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Echec de l'ouverture du composeur téléphonique (numéro vide, appel refusé, aucune application de téléphone).
 */
public class DialerException extends WDException
{
	public DialerException(String message)
	{
		super(message);
	}

	public DialerException(String message, String details)
	{
		super(message, details);
	}
}
