/*
 * Opens the phone application on a number, either showing it in the dialer or, when composer is
 * true, placing the call. Checks run first: a blank number, then the CALL_PHONE permission, which
 * is checked only when calling. The intent is then started from the current activity, or from the
 * application context when there is none, and each failure becomes a DialerException.
 */
package fr.pcsoft.wdjava.telephonie;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * Ouvre l'application de téléphone sur un numéro (telDialerAffiche) ou l'appelle directement (telDialerCompose).
 */
public final class PhoneDialer
{
	private PhoneDialer()
	{
	}

	/**
	 * Ouvre le composeur sur le numéro donné ; s'il faut composer, l'appel est lancé (permission CALL_PHONE).
	 */
	public static void openDialer(String numero, boolean composer) throws DialerException
	{
		if (numero == null || numero.trim().length() == 0)
		{
			throw new DialerException(MessageFormatter.format("No phone number was given."));
		}
		if (composer && !WDApplicationManager.getInstance().hasPermission(Manifest.permission.CALL_PHONE))
		{
			throw new DialerException(MessageFormatter.format("The phone call cannot be made."),
				MessageFormatter.format("Permission %1 is not granted.", Manifest.permission.CALL_PHONE));
		}
		// The number is trimmed, so " 0123 " dials "0123".
		Intent intent = new Intent(composer ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.fromParts("tel", numero.trim(), null));
		Context context = ActivityManager2.getCurrentActivity();
		if (context == null)
		{
			context = WDApplicationManager.getInstance().getContext();
		}
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// Activity.
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException | SecurityException e)
		{
			// No application handling tel: or a refused call both end here, with the system
			// message as details.
			throw new DialerException(MessageFormatter.format("The phone application cannot be opened."), e.getMessage());
		}
	}
}
