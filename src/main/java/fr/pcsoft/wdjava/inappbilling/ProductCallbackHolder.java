/*
 * Pairs a product with the callback that will report on it.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;

final class ProductCallbackHolder {
	private WDIABProduct product ;
	private WDCallback callback ;

	final WDCallback getCallback() {
		return callback ;
	}

	ProductCallbackHolder( WDIABProduct produit, WDCallback callback ) {
		super() ;
		this.product = produit ;
		this.callback = callback ;
	}
	
	/**
	 * release clears the callback before dropping both references; a second call skips the clear
	 * because the callback is already null.
	 */
	final void release() {
		if( callback != null ) {
			callback.clear() ;
			callback = null ;
		}
		product = null ;
	}
	
	final WDIABProduct getProduct() {
		return product ;
	}
}
