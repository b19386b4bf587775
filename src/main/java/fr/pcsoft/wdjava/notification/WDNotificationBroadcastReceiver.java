package fr.pcsoft.wdjava.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.MainThread;

/**
 * Reçoit le clic sur une notification (ou sur une de ses actions supplémentaires) et appelle la procédure WLangage
 * associée, avec la notification en paramètre.
 */
public class WDNotificationBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		final WDNotification notification = intent.getParcelableExtra(WDNotification.getCleExtra(10));
		if (notification == null)
		{
			return;
		}
		final String action = notification.getLibelleAction(intent.getIntExtra(WDNotification.getCleExtra(11), -1));
		if (StringUtils.isEmpty(action))
		{
			return;
		}
		MainThread.post2(new Runnable()
		{
			@Override
			public void run()
			{
				final WDCallback procedure = WDCallback.resolveBool(action, -1, true);
				final WDObjet[] parametres = new WDObjet[procedure.getParamCount()];
				if (parametres.length > 0)
				{
					parametres[0] = notification;
				}
				procedure.execute(parametres);
			}
		});
	}
}
