/*
 * Reacts to the end of an NDEF push by posting a FinishActivityRunnable to the activity's UI
 * thread, instead of acting on the thread that calls the callback.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

final class NdefPushCompleteCallback implements NfcAdapter.OnNdefPushCompleteCallback
{
	final WDNFCActivity activity;

	NdefPushCompleteCallback( WDNFCActivity p_activity ) 
	{
		activity = p_activity;
	}

	@Override
	public void onNdefPushComplete( NfcEvent p_NfcEvent )
	{
		activity.runOnUiThread( new FinishActivityRunnable( this ) );
	}
}
