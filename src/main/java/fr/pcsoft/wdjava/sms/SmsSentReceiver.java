package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reçoit le compte rendu d'envoi d'un SMS envoyé par {@link SmsSender} et le transmet au traitement.
 */
class SmsSentReceiver extends BroadcastReceiver
{
	final SmsSender owner;

	SmsSentReceiver(final SmsSender _owner)
	{
		owner = _owner;
	}

	@Override
	public void onReceive(final Context _context, final Intent _intent)
	{
		owner.publishResult(Integer.valueOf(getResultCode()));

		// on oublie le receiver
		_context.unregisterReceiver(this);
		owner.deliver();
	}
}
