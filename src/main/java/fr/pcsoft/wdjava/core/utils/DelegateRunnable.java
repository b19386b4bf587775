package fr.pcsoft.wdjava.core.utils;

/**
 * Runnable supplémentaire pour la gestion des tâches de fond
 * @see BackgroundTask
 *
 */
class DelegateRunnable implements Runnable {
	
	/**
	 * Tâche à laquelle l'exécution est déléguée
	 */
	final BackgroundTask owner;
	
	/**
	 * Délègue l'exécution à la tâche propriétaire
	 */
	@Override
	public void run() {
		owner.deliver();
	}

	/**
	 * Constructeur
	 * @param delegateThread tâche à laquelle l'exécution est déléguée
	 */
	DelegateRunnable(BackgroundTask delegateThread) {
		owner = delegateThread;
	}
}
