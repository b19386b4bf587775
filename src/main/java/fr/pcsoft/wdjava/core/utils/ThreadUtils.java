package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.thread.ThreadHelper;
import fr.pcsoft.wdjava.thread.WDThread;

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
		if(threadToStop instanceof WDThread || ThreadHelper.getCurrentWDThread()!=null)
		{
			if(Thread.currentThread() == threadToStop)
			{
				//On souhaite terminer le bon thread, on déclenche une ThreadDeath pour mettre fin à l'exécution
				throw new ThreadDeath();
			}

			if(DeviceUtils.getPlatform()!=Platform.ANDROID)
			{
				//Par défaut, on met fin manuellement au thread; mais la primitive n'est pas dispo sur Android.
				threadToStop.stop();
			}
		}
		else
		{
			//Sinon, l'arrêt passe par l'application
			WDAppManager.getInstance().stopExecution(false);
		}
	}

	/**
	 * Permet d'arrêter brutalement le thread courant, quel qu'il soit
	 */
	public final static void stopCurrentThread()
	{
		stopThread(Thread.currentThread());
	}
}
