package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.Callable;

/**
 * Tâche exécutable ({@link Runnable}) qui conserve le résultat de son traitement ({@link #call()})
 * ou l'exception levée, et réveille les threads qui l'attendent (wait sur la tâche) à la fin de l'exécution.
 */
public abstract class ResultTask<T> implements Runnable, Callable<T>
{
	private T result = null;

	private Exception exception = null;

	@Override
	public void run()
	{
		try
		{
			result = call();
			exception = null;
		}
		catch (Exception e)
		{
			exception = e;
		}
		finally
		{
			synchronized (this)
			{
				notifyAll();
			}
		}
	}

	/**
	 * @return le résultat du traitement.
	 * @throws Exception l'exception levée par le traitement, le cas échéant.
	 */
	public T getResult() throws Exception
	{
		if (exception != null)
		{
			throw exception;
		}
		return result;
	}
}
