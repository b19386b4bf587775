package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;

/**
 * Thread géré par le runtime (thread WLangage, thread d'une tâche parallèle) : il possède ses propres contextes,
 * connaît l'élément pour lequel il s'exécute et le thread qui l'a lancé.
 */
public interface ThreadOwner
{
	/**
	 * @return l'élément (fenêtre, état...) pour lequel le thread s'exécute, null s'il n'y en a pas.
	 */
	ExecutionOwner getOwner();

	/**
	 * @return le gestionnaire des contextes propres au thread (créé au premier appel).
	 */
	ContextManager getContextManager();

	/**
	 * @return le thread géré qui a lancé ce thread, null s'il a été lancé par un autre thread.
	 */
	ThreadOwner getParentThread();

	/**
	 * Ajoute un nettoyage à faire à la fin du thread.
	 */
	void addCleanupHook(ThreadCleanup cleanupHook);

	/**
	 * @return la tâche parallèle en cours d'exécution dans le thread, null s'il n'en exécute pas.
	 */
	WDObjet getTask();

	/**
	 * Envoie un signal au thread : les attentes de signal du thread (ThreadAttendSignal) sont réveillées.
	 * 
	 * @param signal le code du signal
	 */
	void signal(int signal);
}
