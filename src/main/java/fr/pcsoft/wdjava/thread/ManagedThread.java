package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe étendant thread afin de fournir des informations complémentaires sur les sémaphores démarré dans le thread et
 * les contextes.
 */
public abstract class ManagedThread extends Thread implements ThreadOwner
{
	protected ExecutionOwner					owner			= null;
	private ManagedThread					parentThread	= null;
	protected LinkedList						heldLocks		= null;
	protected ContextManager					context;
	protected List<ThreadCleanup>	cleanupHooks	= null;
	private final Object					signalMonitor	= new Object();

	public ManagedThread(String name, Runnable target)
	{
		super(target);
		setName(name);
		Thread parent = Thread.currentThread();
		if (parent instanceof ManagedThread)
			parentThread = (ManagedThread) parent;
		setPriorityLevel(1);
		WDApplicationManager.getInstance().markMultiThreaded();
	}

	public synchronized void clearState()
	{
		if (owner != null)
			owner.supprimerThread(this);
		owner = null;
		parentThread = null;
		// on réinitialise les contexte du thread
		if (context != null)
		{
			context.clear();
			context = null;
		}

		if (heldLocks != null)
		{
			heldLocks.clear();
			heldLocks = null;
		}
		if (cleanupHooks != null)
		{
			cleanupHooks.clear();
			cleanupHooks = null;
		}
	}

	protected void releaseResources()
	{
		if (heldLocks != null)
		{
			// on relache tous les verrous non terminé (release les retire de heldLocks)
			for (Object sem : heldLocks.toArray())
				((CountingSemaphore) sem).release(1);
		}
		// on appelle la méthode de nettoyage propre au thread
		List<ThreadCleanup> currentCleanups = cleanupHooks;
		if (currentCleanups != null)
			for (ThreadCleanup c : currentCleanups)
				c.release();
	}

	/** {@inheritDoc} */
	@Override
	public void run()
	{
		try
		{
			runBody();
		}
		catch (Throwable exception)
		{
			if (!(exception instanceof java.lang.ThreadDeath))
				WDErreurManager.handleException(exception);
		}
		finally
		{
			try
			{
				releaseResources();
			}
			finally
			{
				// le thread se termine, on ne possède plus les contextes
				onExit();
				parentThread = null;
				clearState();
			}
		}
	}

	protected abstract void runBody() throws InvocationTargetException;

	public void removeLock(final CountingSemaphore semaphore)
	{
		if (heldLocks != null)
			heldLocks.remove(semaphore);

	}

	public int getPriorityLevel()
	{
		// niveaux : 0 = inférieur, 1 = normal, 2 = supérieur
		int priority = getPriority();
		switch (priority)
		{
			case Thread.MIN_PRIORITY:
				return 0;
			case Thread.NORM_PRIORITY:
				return 1;
			case Thread.MAX_PRIORITY:
				return 2;
			default:
				return priority;
		}
	}

	public void addLock(final CountingSemaphore semaphore)
	{
		if (heldLocks == null)
			heldLocks = new LinkedList();
		heldLocks.add(semaphore);
	}

	@Override
	public final void addCleanupHook(ThreadCleanup cleanupHook)
	{
		if (cleanupHooks == null)
			cleanupHooks = new LinkedList<ThreadCleanup>();
		cleanupHooks.add(cleanupHook);
	}

	protected void runDirect()
	{
		super.run();
	}

	public void setPriorityLevel(final int priorityType)
	{
		int realPriority = Thread.NORM_PRIORITY;
		switch (priorityType)
		{
			case 2:
			{
				realPriority = Thread.MAX_PRIORITY;
				break;
			}
			case 0:
			{
				realPriority = Thread.MIN_PRIORITY;
				break;
			}
			case 1:
			{
				realPriority = Thread.NORM_PRIORITY;
				break;
			}
			default:
			{
				realPriority = Math.max(Math.min(Thread.MAX_PRIORITY, priorityType), Thread.MIN_PRIORITY);
			}
		}
		setPriority(realPriority);
	}

	/**
	 * Méthode de nettoyage appliqué à la fin de l'exécution du thread.
	 */
	protected void onExit()
	{
		// RAS, réimplémentation optionnelle
	}

	public boolean holdsLock(final CountingSemaphore semaphore)
	{
		return heldLocks != null && heldLocks.contains(semaphore);
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(final Object obj)
	{
		if (obj instanceof ManagedThread)
			return ((ManagedThread) obj).getName().equals(getName());
		else
			return false;
	}

	/**
	 * Retourne le nom du thread
	 * 
	 * @return le nom du thread
	 */
	public String getThreadName()
	{
		return getName();
	}

	public void setOwner(final ExecutionOwner managedObject)
	{
		owner = managedObject;
		if (owner != null)
			owner.enregistrerThread(this);
	}

	/**
	 * Libère ce que le thread tient (verrous, nettoyages) et oublie ses contextes.
	 */
	public void clear()
	{
		releaseResources();
		clearState();
	}

	/**
	 * Change le niveau de priorité du thread (0 = inférieur, 1 = normal, 2 = supérieur).
	 * 
	 * @return true si le niveau a été appliqué
	 */
	public boolean setLevel(final int level)
	{
		setPriorityLevel(level);
		return true;
	}

	/**
	 * @return l'objet sur lequel le thread attend les signaux qui lui sont envoyés
	 */
	public final Object getSignalMonitor()
	{
		return signalMonitor;
	}

	@Override
	public void signal(final int signal)
	{
		synchronized (signalMonitor)
		{
			signalMonitor.notifyAll();
		}
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		return getName().hashCode();
	}

	@Override
	public final ExecutionOwner getOwner()
	{
		return owner;
	}

	@Override
	public final ContextManager getContextManager()
	{
		if (context == null)
			context = new ContextManager();
		return context;
	}

	@Override
	public final ThreadOwner getParentThread()
	{
		return parentThread;
	}
}
