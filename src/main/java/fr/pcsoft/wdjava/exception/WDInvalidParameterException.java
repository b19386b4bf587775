package fr.pcsoft.wdjava.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Paramètre invalide passé à un traitement du framework.
 */
public class WDInvalidParameterException extends WDException {

	public WDInvalidParameterException(String message) {
		super(message);
	}
}
