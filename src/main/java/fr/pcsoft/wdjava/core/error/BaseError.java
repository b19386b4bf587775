package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur d'un service du framework (message et détails) dont les sous-classes portent un code.
 */
public class BaseError extends WDException {

	public BaseError(String message) {
		super(message);
	}

	public BaseError(String message,String details) {
		super(message,details);
	}
}
