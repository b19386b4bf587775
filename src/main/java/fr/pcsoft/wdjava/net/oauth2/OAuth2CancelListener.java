/*
 * On each click of the view it listens to, asks the authentication activity given at construction
 * to cancel the authentication through its cancelAuth method.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.view.View;

/**
 * Bouton Annuler de l'activité d'authentification : l'authentification est abandonnée.
 */
final class OAuth2CancelListener implements View.OnClickListener
{
	private final WDOAuth2Manager.OAuthActivity activite;

	OAuth2CancelListener(WDOAuth2Manager.OAuthActivity activite)
	{
		this.activite = activite;
	}

	@Override
	public void onClick(View v)
	{
		activite.cancelAuth();
	}
}
