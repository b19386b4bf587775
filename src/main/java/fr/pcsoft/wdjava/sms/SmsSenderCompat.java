/*
 * Sends an SMS on a background task through SmsManager.getDefault, choosing single or multipart
 * sending from the text's characters and the device model. work registers an SmsResultReceiver on
 * a fixed action before sending; the receiver feeds the result code back through publishResult and
 * then unregisters itself. On Galaxy S II devices, multipart sending goes through a method looked
 * up by reflection, with a fallback to the standard multipart call if that fails.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceType;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

final class SmsSenderCompat extends BackgroundTask
{
	private static String decode(final char[] _chars)
	{
		final int charCount = _chars.length;

		for (int i=0;charCount>i;i++)
		{
			_chars[i] ^= "\u0019,?F9".charAt(i%5);
		}

		return new String(_chars).intern();
	}

	private static char[] prepareChars(final String _input)
	{
		char[] data = _input.toCharArray();
		if (data.length==1)
		{
			data[0] ^= '9';
		}
		return data;
	}

	/**
	 * Read by position: 0 is the broadcast action, 1 the class name to load, 4 its static
	 * no-argument getter, 2 the method to call, and 3 the log message on failure.
	 */
	private final static String[] strings =
	{
		decode(prepareChars(""))
		,decode(prepareChars(""))
		,decode(prepareChars(""))
		,decode(prepareChars(""))
		,decode(prepareChars(""))
	};


	final String message;
	final String number;

	SmsSenderCompat(final String messageText, final String phoneNumber)
	{
		message=messageText;
		number=phoneNumber;
	}

	// Transmet au traitement le code retour recu par le receiver
	void publishResult(final Object _result)
	{
		setResult(_result);
	}

	@Override
	protected void work()
	{
		final String action=strings[0];
		final Context context = WDApplicationManager.getInstance().getContext();
		final Intent intent=new Intent(action);
		final PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, intent, 0);

		final SmsResultReceiver receiverSentSMS = new SmsResultReceiver(this);
		// Registration happens before any send call so the result broadcast cannot arrive unheard.
		WDApplicationManager.getInstance().registerReceiver(receiverSentSMS, new IntentFilter(action), true);
		final SmsManager mgr=SmsManager.getDefault();
		boolean ascii=true;
		// Any char above 127 makes the text non-ASCII and forces the multipart path even when
		// short; for example, "café" has 'é' at 233.
		for (int i=0,size=message.length();size>i;i++)
		{
			if ((int)message.charAt(i)>127)
			{
				ascii=false;
				break;
			}
		}
		boolean isGalaxyS2=DeviceUtils.isDeviceType(DeviceType.GALAXY_SII);
		// Sur Galaxy S2, meme avec une chaine ascii, il faut passer par l'envoi en plusieurs parties
		if (!ascii || isGalaxyS2)
		{
			ArrayList<String> messageSegments=mgr.divideMessage(message);
			ArrayList<PendingIntent> sendActions=new ArrayList<PendingIntent>(messageSegments.size());
			for (int i=0;i<messageSegments.size();i++)
			{
				sendActions.add(null);
			}
			// Only the final segment carries sentPI, so one result broadcast covers the whole
			// message.
			sendActions.set(sendActions.size()-1,sentPI);
			if (isGalaxyS2)
			{
				// On passe par la methode obtenue par reflexion, avec repli sur l'envoi standard en cas d'echec
				try
				{
					Class<?> cls=Class.forName(strings[1]);
					// invoke(null) calls a static no-argument method; the nine-parameter method
					// found on its result is then called with false and three zeros in its
					// trailing parameters.
					Object instance=cls.getMethod(strings[4]).invoke(null);
					Method reflectedMethod=instance.getClass().getMethod(strings[2],new Class[]{String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class});
					reflectedMethod.invoke(instance,number, null, messageSegments, sendActions, null, false, 0, 0, 0);
				}
				catch(Exception _e)
				{
					// Any reflection failure is logged and the same segments and intents are sent
					// through the standard multipart call.
					AssertionReporter.logWithCause(strings[3],_e);
					mgr.sendMultipartTextMessage(number, null, messageSegments, sendActions, null);
				}
			}
			else
			{
				mgr.sendMultipartTextMessage(number, null, messageSegments, sendActions, null);
			}
		}
		else
		{
			mgr.sendTextMessage(number, null, message, sentPI, null);
		}

	}


}
