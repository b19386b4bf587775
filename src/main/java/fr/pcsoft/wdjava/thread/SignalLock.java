package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.utils.ThreadUtils;

/**
 * Verrou notifiable par événement, il peut être ré-armable automatiquement ou non.
 */
public class SignalLock
{
	/** signale si le verrou est à l'état signalé */
	private boolean	signaled	= false;
	/** le mode de réamorçage automatique */
	private boolean	autoReset	= true;
	/** le nombre de thread en attente du verrou */
	private int			waiterCount	= 0;

	public SignalLock(final boolean autoReset, final boolean signaled)
	{
		this.signaled = signaled;
		this.autoReset = autoReset;
	}

	/**
	 * Attend que ce verrou atteigne l'état signalé.
	 * 
	 * @param timeout délai au bout duquel on quite la fonction même si la condition est fausse
	 * @return true si le verrou a été obtenu
	 * @throws InterruptedException si le thread a été interrompu (terminé)
	 */
	public synchronized boolean await(final int timeout) throws InterruptedException
	{
		try
		{
			if (signaled) // on est déja signalé, on ne fait rien, et on continue
			{
				// on dois réinitialisé notre verrou ?
				if (autoReset)
					signaled = false;
				return true;
			}
			else
			{
				if (timeout == 0) // on a pas de délai on retour un code d'échec
					return false;
				waiterCount += 1;
				final boolean notified = ThreadUtils.waitFor(this, timeout);
				// délai écoulé sans signal : on n'attend plus
				if (!notified && waiterCount > 0)
					waiterCount -= 1;
				return notified;
			}
		}
		catch (InterruptedException e)
		{
			throw e;
		}
	}

	public synchronized void transition(final int transition)
	{
		switch (transition)
		{
			case 1: // réinitialise le canal
			{
				signaled = false;
				break;
			}
			default: // signale le canal
			{
				if (autoReset)
				{
					if (waiterCount > 0)
					{
						// on libère un seul thread et le canal reste non signalé
						notify();
						waiterCount -= 1;
						signaled = false;
					}
					else
					{
						signaled = true;
					}
				}
				else
				{
					signaled = true;
					notifyAll();
					waiterCount = 0;
				}
				break;
			}
			case 2: // libère les threads en attente sans laisser le canal signalé (un seul thread en réarmement auto)
			{
				if (autoReset)
				{
					if (waiterCount > 0)
					{
						notify();
						waiterCount -= 1;
					}
				}
				else
				{
					notifyAll();
					waiterCount = 0;
				}
				signaled = false;
				break;
			}
		}
	}

	/**
	 * Réveille tous les threads en attente.
	 */
	public synchronized void wakeAll()
	{
		notifyAll();
		waiterCount = 0;
	}
}
