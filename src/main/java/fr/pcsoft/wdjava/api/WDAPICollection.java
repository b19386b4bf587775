package fr.pcsoft.wdjava.api;

/**
 * WL functions of the queues, stacks and lists ({@link fr.pcsoft.wdjava.core.types.collection.WDFile},
 * {@link fr.pcsoft.wdjava.core.types.collection.WDPile}, {@link fr.pcsoft.wdjava.core.types.collection.WDListeWL}),
 * which name it as their API. No function of it is called here yet.
 */
public final class WDAPICollection
{
	private WDAPICollection()
	{
	}
}
