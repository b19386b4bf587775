/*
 * Factory that builds a new WDContexteMath on each create call.
 */
package fr.pcsoft.wdjava.core.context;

final class	MathContextFactory	implements ContextFactory<WDContexteMath> {
	MathContextFactory() {
	}

	@Override
	public WDContexteMath create() {
		return new WDContexteMath();
	}
}
