/*
 * Sends one SMS on a background task and learns the outcome through a broadcast. work builds a
 * PendingIntent on a fixed action, registers an SmsSentReceiver for that action, picks an
 * SmsManager and hands it the text. publishResult stores the code it is given as the task result.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.util.ArrayList;

final class SmsSender extends BackgroundTask<Integer>
{
	private static String decode(final char[] _chars)
	{
		final int charCount = _chars.length;

		for (int i=0;charCount>i;i++)
		{
			_chars[i] ^= "w{ak1".charAt(i%5);
		}

		return new String(_chars).intern();
	}

	private static char[] prepareChars(final String _input)
	{
		char[] data = _input.toCharArray();
		if (data.length==1)
		{
			data[0] ^= '1';
		}
		return data;
	}

	private final static String sentAction=decode(prepareChars(""));


	final String message;
	final String number;

	SmsSender(final String messageText, final String phoneNumber)
	{
		message=messageText;
		number=phoneNumber;
	}

	// Transmet au traitement le code retour recu par le receiver
	void publishResult(final Integer _result)
	{
		setResult(_result);
	}

	@Override
	protected void work()
	{
		final String action=sentAction;
		final Context context = WDApplicationManager.getInstance().getContext();
		final Intent intent=new Intent(action);
		// The same action string is used for the intent and the filter, so the registered receiver
		// matches the sent broadcast.
		final PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, intent, 0);

		// on créé un broadcastReceiver pour récupere le succé ou non de l'envoi de notre sms
		final SmsSentReceiver receiverSentSMS = new SmsSentReceiver(this);

		SmsManager mgr;
		// From API 22, the manager for the default SMS subscription is used, so on multi-SIM
		// devices the default SIM sends; older versions use getDefault.
		if (DeviceUtils.isVersionAtLeast(AndroidVersion.LOLLIPOP_MR1))
		{
			int subscriptionId = SmsManager.getDefaultSmsSubscriptionId();

			mgr = SmsManager.getSmsManagerForSubscriptionId(subscriptionId);
		}
		else
		{
			mgr = SmsManager.getDefault();
		}

		WDApplicationManager.getInstance().registerReceiver(receiverSentSMS, new IntentFilter(action), true);

		final String textMessage=message;
		// A text over 140 chars is split by divideMessage. Only the last segment gets sentPI, so a
		// single broadcast follows the final part; for three segments, the list is [null, null,
		// sentPI].
		if (textMessage.length()>140)
		{

			final ArrayList<String> messageSegments=mgr.divideMessage(textMessage);
			final ArrayList<PendingIntent> sendActions=new ArrayList<PendingIntent>(messageSegments.size());
			for (int i=0;i<messageSegments.size();i++)
			{
				sendActions.add(null);
			}
			sendActions.set(sendActions.size()-1,sentPI);
			mgr.sendMultipartTextMessage(number, null, messageSegments, sendActions, null);
		}
		else
		{
			mgr.sendTextMessage(number, null, message, sentPI, null);
		}

	}


}
