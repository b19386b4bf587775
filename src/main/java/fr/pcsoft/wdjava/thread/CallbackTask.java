/*
 * Wraps a WDCallback and its arguments as a ResultTask, so that another thread, such as the main
 * thread in MainThread.runAndWait, can run the callback and return its WDObjet.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.ResultTask;

/**
 * Tâche utilisée pour l'invocation d'un callback dans un thread donné.
 */
final class CallbackTask extends ResultTask<WDObjet>
{
	final WDCallback aCallback;
	final WDObjet[]	aParams;

	CallbackTask(final WDCallback callback, final WDObjet[] params)
	{
		aCallback = callback;
		aParams = params;
	}

	@Override
	public WDObjet call() throws Exception
	{
		return aCallback.execute(aParams);
	}

}
