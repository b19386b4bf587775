/*
 * Receives the sent-SMS broadcast once: it passes the broadcast's result code to its
 * SmsSenderCompat, unregisters itself, then calls deliver on the owner.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsResultReceiver extends BroadcastReceiver
{
	final SmsSenderCompat owner;
	SmsResultReceiver(final SmsSenderCompat _owner)
	{
		owner=_owner;
	}

	@Override
	public void onReceive(final Context _context, final Intent _intent)
	{
		owner.publishResult(new Integer(getResultCode()));

		// on oublie le receiver
		_context.unregisterReceiver(this);
		owner.deliver();
	}
}
