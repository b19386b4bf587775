package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.utils.ThreadUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Classe fournissant un sémaphore comptant : au plus maxPermits verrous peuvent être détenus en même temps.
 */
public class CountingSemaphore
{
	protected int											permits			= 0;
	private int												maxPermits		= 1;
	private final static String[]				messageKeys		= { getMessage(toCharKey("")), getMessage(toCharKey("")) };

	/**
	 * Initialisation d'un sémaphore comptant. Ce sémaphore ne peut jamais dépasser 1 décompte.
	 */
	public CountingSemaphore()
	{
		permits = 0;
		maxPermits = 1;
	}

	/**
	 * Initialisation d'un sémaphore comptant. Ce sémaphore peut dépasser le décompte initial sans dépasser le nombre de
	 * locks passé en paramètre.
	 * 
	 * @param maxQuotaPasse Quota maximal d'instance de ce canal en cours d'exécution
	 * @param quotaActuel Quota actuel de ce canal
	 */
	public CountingSemaphore(final int maxQuotaPasse, final int quotaActuel) throws IllegalArgumentException
	{
		super();
		try
		{
			if (maxQuotaPasse < 1 || quotaActuel < 0 || quotaActuel > maxQuotaPasse)
				throw new IllegalArgumentException(MessageFormatter.format(messageKeys[0], new String[0]));
			else
			{
				maxPermits = maxQuotaPasse;
				permits = quotaActuel;
			}
		}
		catch (IllegalArgumentException e)
		{
			throw e;
		}
	}

	/**
	 * Acquiert le verrouillage du sémaphore en cours. Chaque verrouillage incrémente le décompte ; une fois le maximum
	 * atteint, les autres threads essayant de verrouiller sont mis en attente.
	 * 
	 * @param timeOutMs le délai en ms à attendre si le verrou est pas actuellement disponible
	 * @return true si le sémaphore a été acquis, false si le délai a expiré
	 * @exception InterruptedException si le thread a été interrompu (terminé)
	 */
	public synchronized boolean acquire(final int timeOutMs) throws InterruptedException
	{
		boolean result = true;
		// on calcule le délai restant pour continuer à attendre après un réveil
		long t1 = System.currentTimeMillis();
		long timeout = timeOutMs;
		Thread currentThread = Thread.currentThread();
		// si nous n'avons pas un nombre de décompte autorisé, nous attendons notre tour
		while (permits > 0 && permits == maxPermits)
		{
			try
			{
				final boolean acquired = ThreadUtils.waitFor(this, (int) timeout);
				if (acquired)
				{
					// mise à jour du temps d'attente dans le cas d'un signal inatendu
					long t2 = System.currentTimeMillis();
					timeout = (int) (timeout - Math.max(0, t2 - t1));
					t1 = t2;
				} // si on a plus de timeOutMs restant, c'est fini, on quitte
				else
					return false;
			}
			catch (final InterruptedException e)
			{
				throw e;
			}
		}
		// le sémaphore a été annulé, on renvoi simplement sans bloquer
		if (permits >= 0)
		{
			permits += 1;
			// on précise à indiquer que l'on a verrouillé ce sémaphore
			if (currentThread instanceof ManagedThread)
				((ManagedThread) currentThread).addLock(this);
		}
		return result;
	}

	/**
	 * Notifie les threads en attente et décrémente le décompte du nombre d'unités libérées. Une fois le canal libéré,
	 * un autre thread peut accéder à ce canal.
	 * 
	 * @param count nombre d'unité à libérer
	 * @return le décompte restant
	 */
	public synchronized int release(final int count)
	{
		int newQuota = 0;
		try
		{
			if (count > permits)
				throw new IllegalArgumentException(MessageFormatter.format(messageKeys[1], new String[0]));
			else
			{
				// le sémaphore était plein, on réveille les threads en attente
				if (permits == maxPermits)
				{
					for (int i = 0; i <= count; i++)
						notify();
				}
				permits -= count;
				// on précise à indiquer que l'on a déverrouillé ce sémaphore
				Thread currentThread = Thread.currentThread();
				if (currentThread instanceof ManagedThread)
					((ManagedThread) currentThread).removeLock(this);
				// on retourne le décompte restant
				newQuota = permits;
			}
		}
		catch (IllegalArgumentException e)
		{
			throw e;
		}
		return newQuota;
	}

	/**
	 * Annule ce sémaphore : les threads en attente sont réveillés et les verrouillages suivants ne bloquent plus.
	 */
	public synchronized void cancel()
	{
		notifyAll();
		permits = -1;
	}

	private static String getMessage(final char[] words)
	{
		// déchiffrement XOR avec une clé cyclique de 5 valeurs
		for (int i2 = 0, maxI2 = words.length; i2 < maxI2; i2++)
		{
			final char word = words[i2];
			final int mod = i2 % 5;
			final int key = mod == 0 ? 73 : mod == 1 ? 95 : mod == 2 ? 76 : mod == 3 ? 44 : 88;

			words[i2] = (char) (word ^ key);
		}

		return new String(words).intern();
	}

	private static char[] toCharKey(final String str)
	{
		final char[] result = str.toCharArray();
		if (result.length == 1)
			result[0] ^= 0x58;
		return result;
	}
}
