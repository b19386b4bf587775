/*
 * Makes a context object, which WDAppelContexte calls via a class's public static field when the
 * thread has none registered.
 */
package fr.pcsoft.wdjava.core.context;

public interface ContextFactory<T> {
	T create();
}
