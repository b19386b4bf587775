package fr.pcsoft.wdjava.core.context;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * The procedures that the controls of a WL context registered to be called back (events of an ad, of a
 * dashboard, of a planning…): the context keeps them while it lives, and releases them with
 * {@link #release()}.
 */
public class CallbackRegistry
{
	private final List<WDCallback> callbacks = new ArrayList<WDCallback>();

	/**
	 * Keeps the callback (once); a null callback (a procedure that was not found) is ignored.
	 */
	public synchronized void register(WDCallback callback)
	{
		if(callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}

	public synchronized void unregister(WDCallback callback)
	{
		callbacks.remove(callback);
	}

	public synchronized boolean isRegistered(WDCallback callback)
	{
		return callbacks.contains(callback);
	}

	/**
	 * Releases every callback kept.
	 */
	public synchronized void release()
	{
		for(WDCallback callback : callbacks)
			callback.clear();
		callbacks.clear();
	}
}
