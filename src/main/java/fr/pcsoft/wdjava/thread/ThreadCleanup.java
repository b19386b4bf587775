package fr.pcsoft.wdjava.thread;

/**
 * Nettoyage à faire quand une thread gérée se termine (voir {@link ManagedThread#addCleanupHook(ThreadCleanup)}).
 */
public interface ThreadCleanup
{
	/**
	 * Libère ce que la thread tenait.
	 */
	void release();
}
