package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Échec d'une opération sur une fenêtre (ouverture, fermeture).
 */
public class WDWindowException extends WDException {

	public WDWindowException(String message) {
		super(message);
	}
}
