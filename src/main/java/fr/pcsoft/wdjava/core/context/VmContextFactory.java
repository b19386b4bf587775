/*
 * Factory that builds a new WDContexteVM on each create call.
 */
package fr.pcsoft.wdjava.core.context;

final class	VmContextFactory	implements ContextFactory<WDContexteVM> {
	VmContextFactory() {
	}

	@Override
	public WDContexteVM create() {
		return new WDContexteVM();
	}
}
