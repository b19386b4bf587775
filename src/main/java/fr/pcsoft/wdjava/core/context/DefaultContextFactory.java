/*
 * Factory that builds a new WDContexte on each create call.
 */
package fr.pcsoft.wdjava.core.context;

final class	DefaultContextFactory	implements ContextFactory<WDContexte> {
	DefaultContextFactory() {
	}

	@Override
	public WDContexte create() {
		return new WDContexte();
	}
}
