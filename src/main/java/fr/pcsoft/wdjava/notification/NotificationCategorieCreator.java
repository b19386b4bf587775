/*
 * Rebuilds a notification category from a Parcel through its Parcel constructor. newArray returns
 * an array of nulls of the requested size.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Relit une catégorie de notification transmise avec sa notification.
 */
final class NotificationCategorieCreator implements Parcelable.Creator<WDNotificationCategorie>
{
	@Override
	public WDNotificationCategorie createFromParcel(Parcel source)
	{
		return new WDNotificationCategorie(source);
	}

	@Override
	public WDNotificationCategorie[] newArray(int size)
	{
		return new WDNotificationCategorie[size];
	}
}
