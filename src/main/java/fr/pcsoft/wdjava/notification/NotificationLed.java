package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

/**
 * Le voyant (LED) de notification (ledAllume, ledEteint) : il est allumé par une notification silencieuse portant
 * la couleur voulue, et éteint en retirant cette notification.
 */
public final class NotificationLed
{
	/** Identifiant de la notification et de son canal. */
	static final int NOTIFICATION_ID = 0x4C4544;
	static final String CANAL = "wd_led";

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Runnable extinction = null;

	private NotificationLed()
	{
	}

	private static NotificationManager getManager()
	{
		return (NotificationManager) WDApplicationManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Allume le voyant dans la couleur donnée (couleur WL, 0xBBGGRR) pendant la durée donnée (ms) ; en boucle, il clignote
	 * (allumé puis éteint pendant la durée) jusqu'à ledEteint.
	 */
	public static synchronized void turnOn(int couleur, int duree, boolean boucle)
	{
		Context context = WDApplicationManager.getInstance().getContext();
		NotificationManager manager = getManager();
		if (manager == null)
			return;
		annulerExtinction();
		int argb = ColorHelper.toAndroidColor(couleur);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationChannel canal = new NotificationChannel(CANAL, CANAL, NotificationManager.IMPORTANCE_LOW);
			canal.enableLights(true);
			canal.setLightColor(argb);
			canal.setSound(null, null);
			canal.enableVibration(false);
			manager.createNotificationChannel(canal);
			builder = new Notification.Builder(context, CANAL);
		}
		else
		{
			builder = new Notification.Builder(context);
		}
		int icone = context.getApplicationInfo().icon;
		builder.setSmallIcon(icone != 0 ? icone : android.R.drawable.stat_notify_more)
			.setLights(argb, Math.max(1, duree), boucle ? Math.max(1, duree) : 0)
			.setOnlyAlertOnce(true)
			.setShowWhen(false);
		manager.notify(NOTIFICATION_ID, builder.build());
		if (!boucle && duree > 0)
		{
			extinction = new Runnable() {
				@Override
				public void run()
				{
					turnOff();
				}
			};
			handler.postDelayed(extinction, duree);
		}
	}

	/** Eteint le voyant. */
	public static synchronized void turnOff()
	{
		annulerExtinction();
		NotificationManager manager = getManager();
		if (manager != null)
			manager.cancel(NOTIFICATION_ID);
	}

	private static void annulerExtinction()
	{
		if (extinction != null)
		{
			handler.removeCallbacks(extinction);
			extinction = null;
		}
	}
}
