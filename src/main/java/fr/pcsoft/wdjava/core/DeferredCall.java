package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.utils.ResultTask;

/**
 * Appel d'un callback reporté dans le thread principal ; le thread appelant attend son résultat.
 */
final class DeferredCall extends ResultTask<WDObjet>
{
	private final WDCallback callback;

	private final int flags;

	private final WDObjet[] parametres;

	DeferredCall( WDCallback callback, int flags, WDObjet[] parametres )
	{
		this.callback = callback;
		this.flags = flags;
		this.parametres = parametres;
	}

	@Override
	public WDObjet call() throws Exception
	{
		return callback.execute( flags, parametres );
	}
}
