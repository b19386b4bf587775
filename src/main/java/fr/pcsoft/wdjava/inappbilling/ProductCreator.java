/*
 * Factory returning a new, empty WDIABProduct on each call; WDIABProduct.CREATOR exposes it.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class ProductCreator implements ObjectCreator<WDIABProduct> {
	@Override
	public WDIABProduct create() {
		return new WDIABProduct() ;
	}
}
