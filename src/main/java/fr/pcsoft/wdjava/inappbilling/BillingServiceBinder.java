package fr.pcsoft.wdjava.inappbilling;

import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

final class BillingServiceBinder extends BackgroundTask {
	
	final Intent serviceIntent ; 
	
	BillingServiceBinder( final Intent serviceIntent ) {
		super() ;
		this.serviceIntent = serviceIntent ;
	}
	
	@Override
	protected void work() {
		// Instanciation de l'objet qui gere la connexion
		InAppBillingHelper.serviceConnection = new BillingServiceConnection( this ) ;
		WDApplicationManager.getInstance().getContext().bindService( serviceIntent, InAppBillingHelper.serviceConnection, Context.BIND_AUTO_CREATE ) ;
	}

	// Permet a la connexion au service de signaler une erreur
	final void notifyException( final Exception exception ) {
		setException( exception ) ;
	}
}
