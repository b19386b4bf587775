package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.content.res.Configuration;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

/**
 * The kind of user interface the runtime runs with.
 */
public final class UIModeUtils
{
	private UIModeUtils()
	{
	}

	/**
	 * @return true if no screen can show the application's windows and dialogs: no application is started
	 * yet, or the device declares it has no display (UI mode "appliance"). Messages then go to the console.
	 */
	public static boolean isConsoleMode()
	{
		final WDApplicationManager application = WDApplicationManager.getInstance();
		final Context context = application != null ? application.getContext() : null;
		if( context == null )
		{
			return true;
		}
		final int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
		return uiMode == Configuration.UI_MODE_TYPE_APPLIANCE;
	}
}
