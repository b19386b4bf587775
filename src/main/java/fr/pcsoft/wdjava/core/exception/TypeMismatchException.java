package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Un élément n'est pas du type attendu : le message décrit l'élément reçu.
 */
public class TypeMismatchException extends WDException {

	public TypeMismatchException(String message) {
		super(message);
	}
}
