/*
 * Receives the bind callbacks for the billing service that BillingServiceBinder requested and
 * publishes the service interface in the shared InAppBillingHelper.billingService field. It then
 * checks, at API version 3, that billing is supported for two item types. Failures go back to the
 * owning binder task through notifyException. The owner is then released with deliver so that
 * whoever waits on the task can resume.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class BillingServiceConnection implements ServiceConnection{

	private static final String[] SERVICE_STRINGS = new String[]{
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer(""))
	} ;
	
	/**
	 * The binder task that started the bind; it receives any error and the deliver signal.
	 */
	final BillingServiceBinder owner ;
	
	BillingServiceConnection(final BillingServiceBinder owner ) {
		this.owner = owner ;
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing the shared field marks the service as gone for every helper method that reads
		// it.
		InAppBillingHelper.billingService = null ;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// A la reception de la connection au service de facturation
		InAppBillingHelper.billingService = IInAppBillingService.Stub.asInterface( service );
		
		// Verifie que le service de facturation est bien disponible ( et activable ! )
		final String packageName = WDApplicationManager.getInstance().getPackageName() ;
		// The finally block calls deliver whether the checks pass, report an unsupported result or
		// throw a RemoteException, so the waiting owner is always released.
		try {
			// A zero response means supported. The second type is checked only if the first
			// passed, so the final value reflects the first type that fails.
			int disponibiliteFacturation = InAppBillingHelper.billingService.isBillingSupported( 3, packageName, SERVICE_STRINGS[2] ) ;
			if( disponibiliteFacturation == 0 ) {
				// On verifie que le subscription est activable
				disponibiliteFacturation = InAppBillingHelper.billingService.isBillingSupported( 3, packageName, SERVICE_STRINGS[3] ) ;
			}
			if( disponibiliteFacturation != 0 ) {
				// Facturation non disponible
				owner.notifyException( new BillingException( MessageFormatter.getMessage( SERVICE_STRINGS[0] ) ) ) ;
				// After an unsupported result the shared service is cleared, so later callers do
				// not use a service that cannot bill.
				InAppBillingHelper.billingService = null ;
			}
		} catch( RemoteException ex ) {
			owner.notifyException( new BillingException( MessageFormatter.getMessage( SERVICE_STRINGS[1] ), ex.getMessage() ) ) ;
		} finally {
			// Libere le thread en cours...
			owner.deliver() ;
		}
	}

	/**
	 * Same single-character pre-XOR as the other classes, here with 0x2f.
	 */
	private static char[] toCharBuffer( final String chaine ) {
		final char[] retValue = chaine.toCharArray() ;
		if( retValue.length == 1 ) {
			retValue[0] = (char)(retValue[0]^ 0x2f) ;
		}
		return retValue ;
	}

	// Dechiffrement des chaines constantes
	private static String xorDecode( final char[] chaine ) {
		// Position-based XOR decode with the key cycle 17, 71, 126, 11, 47 repeating every five
		// characters.
		final int longueur = chaine.length ;
		for(int i=0;longueur>i;i++) {
			switch( i % 5 ) {
			case 0: chaine[i] = (char)(17^chaine[i]) ;break ;
			case 1: chaine[i] = (char)(71^chaine[i]) ;break ;
			case 2: chaine[i] = (char)(126^chaine[i]) ;break ;
			case 3: chaine[i] = (char)(11^chaine[i]) ;break ;
			case 4: chaine[i] = (char)(47^chaine[i]) ;break ;
			}
		}
		return new String(chaine).intern() ;
	}
}
