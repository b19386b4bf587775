/*
 * Binds the billing service, fetches product-detail JSON for the requested identifiers under two
 * item types, and turns each JSON entry into a WDIABProduct. The products go into a
 * one-dimensional WDTableauSimple stored in callbackParams[1]. Billing errors set
 * callbackParams[0] to false and are reported. The service is unbound on every path, and if no
 * array was produced an empty one is put in its place, so the callback always receives an array.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.ArrayList;

import org.json.JSONException;

final class ProductListTask implements Runnable {
	
	private static final String[] PRODUCT_LIST_STRINGS = new String[]{
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer(""))
	} ;
	/**
	 * Identifiers to look up; here their count also sets the initial capacity of the JSON list.
	 */
	final ArrayList lstProductId ;
	final WDObjet[] callbackParams ;

	ProductListTask( ArrayList produits, WDObjet[] params ) {
		super() ;
		this.lstProductId = produits ;
		this.callbackParams = params ;
	}
	
	@Override
	public void run() {
		try {
			InAppBillingHelper.ensureServiceBound() ;
			// Recherche les produits demandes
			ArrayList<String> lstJson = new ArrayList<String>( lstProductId.size() ) ;
	
			// Both queries append to the same list, so entries of the first item type come before
			// those of the second.
			InAppBillingHelper.querySkuDetails( lstProductId, PRODUCT_LIST_STRINGS[0], lstJson ) ;
			InAppBillingHelper.querySkuDetails( lstProductId, PRODUCT_LIST_STRINGS[1], lstJson ) ;
			// Transfere le resultat dans le tableau correspondant
			final WDTableauSimple wdProducts = new  WDTableauSimple( 1,new int[]{ lstJson.size() }, 0, new ProductAllocator() );
			// Array positions start at 1: three JSON entries fill positions 1, 2 and 3.
			long index = 1 ;
			for( String jsonProduct: lstJson ) {
				try {
					wdProducts.setElement(index++, WDIABProduct.fromJson( jsonProduct ));
				} catch( JSONException ex2 ) {
					AssertionReporter.logWithCause( PRODUCT_LIST_STRINGS[2], ex2 ) ;
					wdProducts.setElement(index++, new WDIABProduct() );
				}
			}
			callbackParams[1] = wdProducts ;
		} catch( BillingException ex ) {
			callbackParams[0].setValeur( false ) ;
			WDErreurManager.reportError( WDAppelContexte.getContexte(), ex.getMessage(), ex.getExtraInformation() ) ;
		} finally {
			// Libere le connexion au service de facturation
			InAppBillingHelper.unbindBillingService() ;
		}

		// Definit le tableau en retour si necessaire
		if( callbackParams[1] == null ) {
			// Reached when a BillingException stopped the array from being built; the callback
			// then gets a zero-length product array rather than null.
			callbackParams[1] = new WDTableauSimple( 1,new int[]{ 0 }, 0, new ProductAllocator() );
		}
		
	}
	
	/**
	 * One-character inputs get a pre-XOR with 0x70 before decoding.
	 */
	private static char[] toCharBuffer( final String chaine ) {
		final char[] retValue = chaine.toCharArray() ;
		if( retValue.length == 1 ) {
			retValue[0] = (char)(retValue[0]^ 0x70) ;
		}
		return retValue ;
	}

	// Dechiffrement des chaines constantes
	private static String xorDecode( final char[] chaine ) {
		// Position-based XOR decode with the key cycle 23, 117, 68, 5, 112.
		final int longueur = chaine.length ;
		for(int i=0;longueur>i;i++) {
			switch( i % 5 ) {
			case 0: chaine[i] = (char)(23^chaine[i]) ;break ;
			case 1: chaine[i] = (char)(117^chaine[i]) ;break ;
			case 2: chaine[i] = (char)(68^chaine[i]) ;break ;
			case 3: chaine[i] = (char)(5^chaine[i]) ;break ;
			case 4: chaine[i] = (char)(112^chaine[i]) ;break ;
			}
		}
		return new String(chaine).intern() ;
	}
}
