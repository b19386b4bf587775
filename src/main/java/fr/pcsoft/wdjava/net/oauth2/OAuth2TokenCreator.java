/*
 * Rebuilds an OAuth2Token from a Parcel by passing the parcel to the token's Parcel constructor.
 * newArray returns an array of nulls of the requested length.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Relit un jeton OAuth 2.0 passé entre activités.
 */
final class OAuth2TokenCreator implements Parcelable.Creator<WDOAuth2Manager.OAuth2Token>
{
	@Override
	public WDOAuth2Manager.OAuth2Token createFromParcel(Parcel source)
	{
		return new WDOAuth2Manager.OAuth2Token(source);
	}

	@Override
	public WDOAuth2Manager.OAuth2Token[] newArray(int size)
	{
		return new WDOAuth2Manager.OAuth2Token[size];
	}
}
