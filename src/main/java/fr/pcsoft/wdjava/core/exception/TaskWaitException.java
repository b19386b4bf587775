package fr.pcsoft.wdjava.core.exception;

/**
 * Échec de l'attente de tâches parallèles (une tâche attendue a échoué ou a été annulée) : levée par
 * ParallelTaskExecutor.waitAll, interceptée par TâcheParallèleAttend(Toutes).
 */
public class TaskWaitException extends WDCoreException {

	public TaskWaitException(String message) {
		super(message);
	}

	public TaskWaitException(String message,int code) {
		super(message,code);
	}
}
