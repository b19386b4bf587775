package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.thread.ManagedThread;

/**
 * Cette classe fournit un ensemble de méthodes utilitaires autour
 * des Thread (et sous-classes) et du comportement de ceux-ci.
 */
public class ThreadUtils
{
	/**
	 * Permet d'arrêter brutalement un thread donné ; la primitive "stop" n'est utilisée qu'en dehors d'Android.
	 * @param threadToStop le thread à arrêter
	 */
	public final static void stopThread(Thread threadToStop)
	{
		if(threadToStop instanceof ManagedThread || getCurrentWDThread()!=null)
		{
			if(Thread.currentThread() == threadToStop)
			{
				//On souhaite terminer le bon thread, on déclenche une ThreadDeath pour mettre fin à l'exécution
				throw new ThreadDeath();
			}

			if(DeviceUtils.getPlatform()!=PlatformType.ANDROID)
			{
				//Par défaut, on met fin manuellement au thread; mais la primitive n'est pas dispo sur Android.
				threadToStop.stop();
			}
		}
		else
		{
			//Sinon, l'arrêt passe par l'application
			WDApplicationManager.getInstance().terminate(false);
		}
	}

	/**
	 * Permet d'arrêter brutalement le thread courant, quel qu'il soit
	 */
	public final static void stopCurrentThread()
	{
		stopThread(Thread.currentThread());
	}

	/**
	 * @return le thread géré (thread WL) courant, null si le thread courant n'en est pas un
	 */
	public final static ManagedThread getCurrentWDThread()
	{
		final Thread current = Thread.currentThread();
		return current instanceof ManagedThread ? (ManagedThread) current : null;
	}

	/**
	 * Attend une notification sur le verrou fourni, dont le moniteur doit être détenu par l'appelant.
	 * @param lock le verrou
	 * @param timeoutMs délai maximal en millisecondes (négatif : pas de limite, 0 : pas d'attente)
	 * @return true si le thread a été notifié avant la fin du délai
	 * @throws InterruptedException si le thread a été interrompu pendant l'attente
	 */
	public final static boolean waitFor(Object lock, int timeoutMs) throws InterruptedException
	{
		if(timeoutMs < 0)
		{
			lock.wait();
			return true;
		}
		if(timeoutMs == 0)
		{
			return false;
		}
		final long start = System.nanoTime();
		lock.wait(timeoutMs);
		return (System.nanoTime() - start) / 1000000L < timeoutMs;
	}

	/**
	 * Suspend le thread courant.
	 * @param millis durée en millisecondes
	 */
	public final static void sleep(int millis) throws InterruptedException
	{
		Thread.sleep(millis);
	}
}
