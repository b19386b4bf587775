package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Threads, sémaphores, sections critiques et signaux nommés des fonctions Thread*, Sémaphore*, SectionCritique* et
 * Signal* : chacun est retrouvé par son nom.
 */
public final class ThreadUtil
{
	/** Objet sur lequel le thread principal attend les signaux qui lui sont envoyés (ThreadEnvoieSignal("")) */
	public static final Object										mainSignalMonitor	= new Object();

	private static final Map<String, WDThreadWL>				threads				= new HashMap<String, WDThreadWL>();
	private static final Map<String, CountingSemaphore>	semaphores			= new HashMap<String, CountingSemaphore>();
	private static final Map<String, CheckedSemaphore>		criticalSections	= new HashMap<String, CheckedSemaphore>();
	private static final Map<String, SignalLock>				signals				= new HashMap<String, SignalLock>();

	private ThreadUtil()
	{
	}

	/**
	 * Lance un thread WLangage nommé qui exécute la procédure.
	 * 
	 * @param name nom du thread
	 * @param marker procédure à exécuter
	 * @param params paramètres de la procédure
	 * @param priority niveau de priorité (0 = inférieur, 1 = normal, 2 = supérieur)
	 * @param mode mode d'exécution
	 * @param stackSize taille de pile demandée (0 : taille par défaut)
	 * @return le thread lancé
	 * @throws IllegalArgumentException si un thread de ce nom s'exécute déjà
	 */
	public static WDThreadWL executeThread(final String name, final WDMarker marker, final WDObjet[] params, final int priority, final int mode, final long stackSize)
	{
		final WDObjet[] parameters = params != null ? params : new WDObjet[0];
		final WDCallback callback = WDCallback.resolveCallbackBool(marker, parameters.length, true);
		WDParametre.traiterParametreTraitementNonBloquant(parameters);
		return startThread(name, callback, parameters, priority, mode);
	}

	/**
	 * Lance un thread WLangage nommé qui exécute le callback.
	 */
	static WDThreadWL startThread(final String name, final WDCallback callback, final WDObjet[] params, final int priority, final int mode)
	{
		final WDThreadWL thread;
		synchronized (threads)
		{
			final WDThreadWL existing = threads.get(name);
			if (existing != null && existing.isAlive())
				throw new IllegalArgumentException("Le thread <" + name + "> est déjà en cours d'exécution.");
			thread = new WDThreadWL(name, callback, params, mode);
			thread.setPriorite(priority);
			threads.put(name, thread);
		}
		thread.start();
		return thread;
	}

	static void removeThread(final WDThreadWL thread)
	{
		synchronized (threads)
		{
			if (threads.get(thread.getName()) == thread)
				threads.remove(thread.getName());
		}
	}

	/**
	 * @return le thread WLangage de ce nom, null s'il n'existe pas ou s'est terminé
	 */
	public static WDThreadWL getThread(final String name)
	{
		synchronized (threads)
		{
			final WDThreadWL thread = threads.get(name);
			return thread != null && thread.isAlive() ? thread : null;
		}
	}

	/**
	 * @return le nom du thread courant : "" pour le thread principal
	 */
	public static String getCurrentThreadName()
	{
		return MainThread.isMainThread() ? "" : Thread.currentThread().getName();
	}

	/**
	 * @return true si le nom désigne le thread courant
	 */
	public static boolean isCurrentThread(final String name)
	{
		return getCurrentThreadName().equals(name);
	}

	/**
	 * Attend la fin d'un thread.
	 * 
	 * @param thread le thread
	 * @param timeoutMs délai maximal en ms (négatif : pas de limite)
	 * @return true si le thread s'est terminé
	 */
	public static boolean waitForThread(final Thread thread, final int timeoutMs) throws InterruptedException
	{
		pauseIfSuspended();
		if (timeoutMs < 0)
			thread.join();
		else if (timeoutMs > 0)
			thread.join(timeoutMs);
		return !thread.isAlive();
	}

	/**
	 * Attend un signal envoyé au thread courant (ThreadEnvoieSignal).
	 * 
	 * @param timeoutMs délai maximal en ms (négatif : pas de limite)
	 * @return true si un signal a été reçu avant la fin du délai
	 */
	public static boolean waitForSignal(final int timeoutMs) throws InterruptedException
	{
		pauseIfSuspended();
		final Thread current = Thread.currentThread();
		final Object monitor = current instanceof ManagedThread ? ((ManagedThread) current).getSignalMonitor() : mainSignalMonitor;
		synchronized (monitor)
		{
			return ThreadUtils.waitFor(monitor, timeoutMs);
		}
	}

	/**
	 * Le thread WLangage courant attend ici s'il a été suspendu (ThreadSuspend).
	 */
	public static void pauseIfSuspended() throws InterruptedException
	{
		final Thread current = Thread.currentThread();
		if (current instanceof WDThreadWL)
			((WDThreadWL) current).attendreReprise();
	}

	/**
	 * Crée un sémaphore nommé.
	 * 
	 * @param name nom du sémaphore
	 * @param maxCount nombre maximal de verrous détenus en même temps
	 * @param currentCount nombre de verrous détenus à la création
	 * @throws IllegalArgumentException si le sémaphore existe déjà ou si les nombres sont invalides
	 */
	public static CountingSemaphore createSemaphore(final String name, final int maxCount, final int currentCount)
	{
		synchronized (semaphores)
		{
			if (semaphores.containsKey(name))
				throw new IllegalArgumentException("Le sémaphore <" + name + "> existe déjà.");
			final CountingSemaphore semaphore = new CountingSemaphore(maxCount, currentCount);
			semaphores.put(name, semaphore);
			return semaphore;
		}
	}

	/**
	 * @param create true pour créer le sémaphore (un seul verrou à la fois) s'il n'existe pas
	 * @return le sémaphore de ce nom, null s'il n'existe pas et n'est pas créé
	 */
	public static CountingSemaphore getSemaphore(final String name, final boolean create)
	{
		synchronized (semaphores)
		{
			CountingSemaphore semaphore = semaphores.get(name);
			if (semaphore == null && create)
			{
				semaphore = new CountingSemaphore();
				semaphores.put(name, semaphore);
			}
			return semaphore;
		}
	}

	/**
	 * Détruit un sémaphore : les threads qui l'attendent sont réveillés.
	 */
	public static void destroySemaphore(final String name)
	{
		final CountingSemaphore semaphore;
		synchronized (semaphores)
		{
			semaphore = semaphores.remove(name);
		}
		if (semaphore != null)
			semaphore.cancel();
	}

	/**
	 * @param create true pour créer la section critique si elle n'existe pas
	 * @return la section critique de ce nom, null si elle n'existe pas et n'est pas créée
	 */
	public static CheckedSemaphore getCriticalSection(final String name, final boolean create)
	{
		synchronized (criticalSections)
		{
			CheckedSemaphore section = criticalSections.get(name);
			if (section == null && create)
			{
				section = new CheckedSemaphore();
				criticalSections.put(name, section);
			}
			return section;
		}
	}

	/**
	 * Crée un signal nommé.
	 * 
	 * @param name nom du signal
	 * @param mode true : réarmement automatique (un seul thread libéré par signal)
	 * @param signaled true : le signal est créé à l'état signalé
	 * @throws IllegalArgumentException si le signal existe déjà
	 */
	public static SignalLock createSignal(final String name, final boolean mode, final boolean signaled)
	{
		synchronized (signals)
		{
			if (signals.containsKey(name))
				throw new IllegalArgumentException("Le signal <" + name + "> existe déjà.");
			final SignalLock signal = new SignalLock(mode, signaled);
			signals.put(name, signal);
			return signal;
		}
	}

	/**
	 * @param create true pour créer le signal (non signalé) s'il n'existe pas
	 * @param mode mode de réarmement du signal créé (true : automatique)
	 * @return le signal de ce nom, null s'il n'existe pas et n'est pas créé
	 */
	public static SignalLock getSignal(final String name, final boolean create, final boolean mode)
	{
		synchronized (signals)
		{
			SignalLock signal = signals.get(name);
			if (signal == null && create)
			{
				signal = new SignalLock(mode, false);
				signals.put(name, signal);
			}
			return signal;
		}
	}

	/**
	 * Détruit un signal : les threads qui l'attendent sont réveillés.
	 */
	public static void destroySignal(final String name)
	{
		final SignalLock signal;
		synchronized (signals)
		{
			signal = signals.remove(name);
		}
		if (signal != null)
			signal.wakeAll();
	}
}
