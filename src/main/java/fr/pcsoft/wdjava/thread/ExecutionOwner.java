package fr.pcsoft.wdjava.thread;

/**
 * Elément (état, fenêtre...) pour lequel des threads gérés s'exécutent : il tient la liste de ces threads.
 */
public interface ExecutionOwner
{
	/**
	 * Enregistre un thread qui s'exécute pour cet élément.
	 */
	void enregistrerThread(ThreadOwner thread);

	/**
	 * Retire un thread qui s'exécutait pour cet élément.
	 */
	void supprimerThread(ThreadOwner thread);
}
