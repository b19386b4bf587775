package fr.pcsoft.wdjava.core.types.collection;

/**
 * Kind of a WL collection: the order in which its elements come out.
 */
public enum CollectionMode
{
	/** Last in, first out. */
	STACK,
	/** First in, first out. */
	QUEUE,
	/** In order of position. */
	LIST
}
