package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Relit une notification transmise dans un Intent (action du clic).
 */
final class WDNotificationCreator implements Parcelable.Creator<WDNotification>
{
	@Override
	public WDNotification createFromParcel(Parcel source)
	{
		return new WDNotification(source);
	}

	@Override
	public WDNotification[] newArray(int size)
	{
		return new WDNotification[size];
	}
}
