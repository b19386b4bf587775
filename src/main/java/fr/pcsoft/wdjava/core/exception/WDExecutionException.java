package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Échec de l'exécution d'un traitement du projet (initialisation…).
 */
public class WDExecutionException extends WDException {

	public WDExecutionException(String message) {
		super(message);
	}
}
