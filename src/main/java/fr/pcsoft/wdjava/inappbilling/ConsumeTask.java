package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Consommation d'un achat, executee en arriere-plan : le resultat (succes ou echec) est place dans les
 * parametres du callback.
 */
final class ConsumeTask implements Runnable {

	final String productType ;
	final String purchaseToken ;
	final WDObjet[] callbackParams ;

	ConsumeTask( String productType, String purchaseToken, WDObjet[] params ) {
		this.productType = productType ;
		this.purchaseToken = purchaseToken ;
		this.callbackParams = params ;
	}

	@Override
	public void run() {
		try {
			InAppBillingHelper.consumePurchase( productType, purchaseToken ) ;
		} catch( BillingException ex ) {
			callbackParams[0].setValeur( false ) ;
			WDErreurManager.reportError( WDAppelContexte.getContexte(), ex.getMessage(), ex.getExtraInformation() ) ;
		}
	}
}
