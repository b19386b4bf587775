/*
 * Rebuilds OAuth2Parameters from a Parcel by handing the whole parcel to their Parcel constructor,
 * so the read order is the one that constructor defines. newArray gives an array of nulls of the
 * requested size.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Relit les paramètres d'une authentification OAuth 2.0 passés à l'activité d'authentification.
 */
final class OAuth2ParametersCreator implements Parcelable.Creator<WDOAuth2Manager.OAuth2Parameters>
{
	@Override
	public WDOAuth2Manager.OAuth2Parameters createFromParcel(Parcel source)
	{
		return new WDOAuth2Manager.OAuth2Parameters(source);
	}

	@Override
	public WDOAuth2Manager.OAuth2Parameters[] newArray(int size)
	{
		return new WDOAuth2Manager.OAuth2Parameters[size];
	}
}
