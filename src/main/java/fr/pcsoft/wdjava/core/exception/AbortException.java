package fr.pcsoft.wdjava.core.exception;


/**
 * Arrêt du traitement en cours (après une erreur affichée) : l'exception remonte sans être traitée comme une erreur.
 */
public class AbortException extends RuntimeException {

	public AbortException(String message) {
		super(message);
	}
}
