package fr.pcsoft.wdjava.ui.champs;

/**
 * How a control that repeats rows (repeated zone, table) draws them.
 */
public enum RenderingMode
{
	/** Each row is drawn once into a bitmap kept in a cache, and the cached bitmaps are shown. */
	DOUBLE_BUFFERING_WITH_CACHE
}
