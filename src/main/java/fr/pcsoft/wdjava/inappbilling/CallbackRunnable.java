/*
 * Runs a WDCallback once with its stored parameters and then clears it, so each instance is meant
 * for a single delivery.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

final class CallbackRunnable implements Runnable{

	final WDCallback callback ;
	final WDObjet[] callbackParams ;

	CallbackRunnable( WDCallback callback, WDObjet[] callbackParams ) {
		this.callback = callback ;
		this.callbackParams = callbackParams ;
	}
	
	@Override
	public void run() {
		// The clear must come after execute, because the callback is still needed while it runs.
		callback.execute( callbackParams ) ;
		// Libere le callback apres l'avoir execute
		callback.clear() ;
	}
}
