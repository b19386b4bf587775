/*
 * Factory that builds a new WDContexteChaine on each create call.
 */
package fr.pcsoft.wdjava.core.context;

final class	StringContextFactory	implements ContextFactory<WDContexteChaine> {
	StringContextFactory() {

	}

	@Override
	public WDContexteChaine create() {
		return new WDContexteChaine();
	}
}
