package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Relit une action supplémentaire de notification transmise avec sa notification.
 */
final class NotificationActionCreator implements Parcelable.Creator<WDNotificationAction>
{
	@Override
	public WDNotificationAction createFromParcel(Parcel source)
	{
		return new WDNotificationAction(source);
	}

	@Override
	public WDNotificationAction[] newArray(int size)
	{
		return new WDNotificationAction[size];
	}
}
