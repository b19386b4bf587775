package fr.pcsoft.wdjava.thread;

import java.util.HashSet;

public class ThreadSet extends HashSet<ThreadOwner>
{

	public synchronized void removeThread(final ThreadOwner o)
	{
		remove(o);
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

	public synchronized void addThread(final ThreadOwner aIWDThreadInternal)
	{
		add(aIWDThreadInternal);
	}

	public synchronized void clearThreads()
	{
		clear();
	}
}
