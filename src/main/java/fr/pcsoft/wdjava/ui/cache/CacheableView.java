package fr.pcsoft.wdjava.ui.cache;

/**
 * A view drawn from the picture a {@link RowCache} keeps of it.
 */
public interface CacheableView
{
}
