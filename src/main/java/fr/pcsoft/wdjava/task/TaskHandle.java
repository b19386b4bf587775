package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.database.hf.HFContext;

/**
 * Tâche parallèle en cours d'exécution, vue du thread qui l'exécute (voir MainThread.getCurrentTask()).
 */
public interface TaskHandle
{
	/**
	 * @return le contexte HF de la tâche.
	 */
	HFContext getHFContext();
}
