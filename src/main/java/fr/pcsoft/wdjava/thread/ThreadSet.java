/*
 * HashSet of ThreadOwner with synchronized add, remove and clear. propagate copies the members
 * under the lock and then signals each one outside it, so signal handlers never run while the set
 * is locked.
 */
package fr.pcsoft.wdjava.thread;

import java.util.HashSet;

public class ThreadSet extends HashSet<ThreadOwner>
{

	public synchronized void removeThread(final ThreadOwner thread)
	{
		remove(thread);
	}

	public void propagate(final int signal)
	{
		Object[] array;
		synchronized (this)
		{
			array = new Object[size()];
			toArray(array);
		}
		for (Object thread : array)
		{
			if (thread != null)
				((ThreadOwner) thread).signal(signal);
		}
	}

	public synchronized void addThread(final ThreadOwner thread)
	{
		add(thread);
	}

	public synchronized void clearThreads()
	{
		clear();
	}
}
