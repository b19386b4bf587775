package fr.pcsoft.wdjava.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

/**
 * Canal (Android 8+) dans lequel une notification est publiée : celui de sa catégorie, créé au besoin, sinon le
 * canal par défaut de l'application (identifié par son package, nommé comme l'application).
 */
final class NotificationChannelHelper
{
	private NotificationChannelHelper()
	{
	}

	static String channelIdOf(WDNotification notification)
	{
		final WDApplicationManager manager = WDApplicationManager.getInstance();
		final Context ctx = manager.getContext();
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O)
		{
			// pas de canal avant Android 8 : l'identifiant est ignoré
			return ctx.getPackageName();
		}
		final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		final WDNotificationCategorie categorie = notification.getCategorie();
		if (categorie != null)
		{
			final NotificationChannel channel = categorie.toChannel();
			nm.createNotificationChannel(channel);
			return channel.getId();
		}
		final String id = ctx.getPackageName();
		if (nm.getNotificationChannel(id) == null)
		{
			nm.createNotificationChannel(new NotificationChannel(id, manager.getApplicationName(), NotificationManager.IMPORTANCE_DEFAULT));
		}
		return id;
	}
}
