/*
 * Allocator handed to WDTableauSimple when building product arrays, as ProductListTask does; each
 * new element starts as an empty WDIABProduct, reported as WL type 111 and not dynamic.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

class ProductAllocator implements IWDAllocateur {

	@Override
	public WDObjet creerInstance() {
		return new WDIABProduct() ;
	}

	@Override
	public Class getClasseWD() {
		return WDIABProduct.class ;
	}

	@Override
	public int getTypeWL() {
		return 111;
	}

	@Override
	public boolean isDynamique() {
		return false;
	}

}
