/*
 * Binds the billing service, queries purchase information for two item types through
 * InAppBillingHelper.queryPurchases, and joins the two results into one string written to
 * callbackParams[1]. On a BillingException it sets callbackParams[0] to false and reports the
 * error instead. The service is unbound in every case.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;

final class ProductInfoTask implements Runnable {
	
	private static final String[] INFO_STRINGS = new String[]{
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer(""))
	} ;
	/**
	 * Passed unchanged to both purchase queries.
	 */
	final int nInfos ;
	/**
	 * Index 0 receives the false flag on failure and index 1 receives the text, so callers must
	 * supply at least two elements.
	 */
	final WDObjet[] callbackParams ;

	ProductInfoTask( int nInfos, WDObjet[] params ) {
		super() ;
		this.nInfos = nInfos ;
		this.callbackParams = params ;
	}

	@Override
	public void run() {
		try {
			// Binding comes first; a BillingException here skips both queries and goes straight to
			// the error report.
			InAppBillingHelper.ensureServiceBound() ;
	
			final StringBuilder sb = new StringBuilder( InAppBillingHelper.queryPurchases( nInfos, INFO_STRINGS[0] ) ) ;
			final String info = InAppBillingHelper.queryPurchases( nInfos, INFO_STRINGS[2] ) ;
			// The separator from entry 1 goes in only when both parts are non-empty; for example,
			// "A" and "B" become A, separator, B, while "" and "B" give just "B".
			if( !StringUtils.isEmpty( info ) && sb.length() > 0 ) {
				sb.append( INFO_STRINGS[1] ) ;
			}
			sb.append( info ) ;
			// Positionne le retour
			callbackParams[1].setValeur( sb.toString() ) ;
		} catch( BillingException ex ) {
			callbackParams[0].setValeur( false ) ;
			WDErreurManager.reportError( WDAppelContexte.getContexte(), ex.getMessage(), ex.getExtraInformation() ) ;
		} finally {
			// Libere la connexion au service de facturation
			InAppBillingHelper.unbindBillingService() ;
		}
	}

	/**
	 * One-character inputs get a pre-XOR with 0x56 before decoding.
	 */
	private static char[] toCharBuffer( final String chaine ) {
		final char[] retValue = chaine.toCharArray() ;
		if( retValue.length == 1 ) {
			retValue[0] = (char)(retValue[0]^ 0x56) ;
		}
		return retValue ;
	}

	// Dechiffrement des chaines constantes
	private static String xorDecode( final char[] chaine ) {
		// Position-based XOR decode with the key cycle 34, 110, 75, 69, 86.
		final int longueur = chaine.length ;
		for(int i=0;longueur>i;i++) {
			switch( i % 5 ) {
			case 0: chaine[i] = (char)(34^chaine[i]) ;break ;
			case 1: chaine[i] = (char)(110^chaine[i]) ;break ;
			case 2: chaine[i] = (char)(75^chaine[i]) ;break ;
			case 3: chaine[i] = (char)(69^chaine[i]) ;break ;
			case 4: chaine[i] = (char)(86^chaine[i]) ;break ;
			}
		}
		return new String(chaine).intern() ;
	}
}
