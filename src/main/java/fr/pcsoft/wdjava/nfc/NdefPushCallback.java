/*
 * Supplies the NDEF message when Android asks for one during a push. createNdefMessage first posts
 * a DelayedMessageRunnable to the activity's UI thread, then returns the message that
 * toNdefMessage builds from the held tag.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

final class NdefPushCallback implements NfcAdapter.CreateNdefMessageCallback
{
	final TagNFC tag;
	final WDNFCActivity activity;

	NdefPushCallback( WDNFCActivity p_activity, TagNFC p_tag )
	{
		activity = p_activity;
		tag = p_tag;
	}

	@Override
	public NdefMessage createNdefMessage( NfcEvent event ) 
	{
		activity.runOnUiThread( new DelayedMessageRunnable( this ) );
		return tag.toNdefMessage();
	}
}
