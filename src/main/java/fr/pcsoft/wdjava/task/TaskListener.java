package fr.pcsoft.wdjava.task;

/**
 * Observateur de la fin d'une tâche parallèle (attente, continuation), prévenu par {@link ParallelTaskExecutor}.
 */
interface TaskListener
{
	/**
	 * La tâche est terminée (ou annulée avant son démarrage).
	 * 
	 * @param pTache la tâche
	 */
	void onTaskDone(WDTacheParallele pTache);
}
