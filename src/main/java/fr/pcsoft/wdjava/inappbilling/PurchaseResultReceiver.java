/*
 * One-shot broadcast receiver. It reads a request code from the incoming intent and passes the
 * intent and code to InAppBillingHelper.handlePurchaseResult. It then unregisters itself from the
 * application context, even if the handler throws.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

final class PurchaseResultReceiver extends BroadcastReceiver {
	
	/**
	 * Name of the intent extra holding the request code, decoded once at class load.
	 */
	private static final String EXTRA_KEY = xorDecode(toCharBuffer("")); 

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing extra yields 0 as the request code, and the handler is still called.
			final int requestCode = intent.getIntExtra( EXTRA_KEY, 0 ) ;
			InAppBillingHelper.handlePurchaseResult( intent, requestCode ) ;
		} finally {
			// libere le broadcast receiver
			WDApplicationManager.getInstance().getContext().unregisterReceiver( this ) ;
		}
	}

	/**
	 * One-character inputs get a pre-XOR with 0x34 before decoding.
	 */
	private static char[] toCharBuffer( final String chaine ) {
		final char[] retValue = chaine.toCharArray() ;
		if( retValue.length == 1 ) {
			retValue[0] = (char)(retValue[0]^ 0x34) ;
		}
		return retValue ;
	}

	// Dechiffrement des chaines constantes
	private static String xorDecode( final char[] chaine ) {
		// Position-based XOR decode with the key cycle 49, 71, 45, 76, 52.
		final int longueur = chaine.length ;
		for(int i=0;longueur>i;i++) {
			switch( i % 5 ) {
			case 0: chaine[i] = (char)(49^chaine[i]) ;break ;
			case 1: chaine[i] = (char)(71^chaine[i]) ;break ;
			case 2: chaine[i] = (char)(45^chaine[i]) ;break ;
			case 3: chaine[i] = (char)(76^chaine[i]) ;break ;
			case 4: chaine[i] = (char)(52^chaine[i]) ;break ;
			}
		}
		return new String(chaine).intern() ;
	}

}
