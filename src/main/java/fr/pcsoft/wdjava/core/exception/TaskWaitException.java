package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Échec de l'attente de tâches parallèles.
 */
public class TaskWaitException extends WDException {

	public TaskWaitException(String message) {
		super(message);
	}
}
