/*
 * Factory that builds a new WDContexteHTTP on each create call.
 */
package fr.pcsoft.wdjava.core.context;

final class	HttpContextFactory	implements ContextFactory<WDContexteHTTP> {
	HttpContextFactory() {
	}

	@Override
	public WDContexteHTTP create() {
		return new WDContexteHTTP();
	}
}
