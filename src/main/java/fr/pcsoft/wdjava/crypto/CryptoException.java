package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur d'un traitement de chiffrement (algorithme, clé ou données invalides), avec ses détails techniques.
 */
public class CryptoException extends WDException
{
	public CryptoException(String message)
	{
		super(message);
	}

	public CryptoException(String message, String details)
	{
		super(message, details);
	}
}
