package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur levée par une couche Java du framework (message et détails).
 */
public class WDJavaException extends WDException {

	public WDJavaException(String message) {
		super(message);
	}

	public WDJavaException(String message,String details) {
		super(message,details);
	}
}
