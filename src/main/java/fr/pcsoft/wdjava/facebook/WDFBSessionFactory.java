/*
 * Supplies the object allocation framework with a new WDFBSession from its no-argument constructor
 * on each create call.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDFBSessionFactory implements ObjectCreator<WDFBSession> {
	WDFBSessionFactory() {
	}

	@Override
	public WDFBSession create() {
		return new WDFBSession();
	}
}
