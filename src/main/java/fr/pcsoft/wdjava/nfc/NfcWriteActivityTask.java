/*
 * Starts WDNFCActivity to write the tag, or to send it when sending is true, and completes the
 * task from a broadcast rather than from the activity result. work registers a WriteResultReceiver
 * first, then launches the activity with the action code and the tag as extras. The receiver later
 * calls postException on failure and deliver in every case. The task's type is Void, so success
 * carries no value.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

/**
 * Cette classe permet d'exécuter l'écriture ou l'envoi des données du TAG
 */
final class NfcWriteActivityTask extends BackgroundTask<Void>
{
	/**
	 * Index 1 is the broadcast action the receiver filters on, index 2 the extra for the action
	 * code, and index 0 the extra for the tag.
	 */
	static private final String[] s_aMessFct =
		{
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) )
		};

	final Activity currentActivity;
	final boolean sending;
	final TagNFC tag;

	/**
	 * constructeur
	 *
	 * @param p_activity
	 * @param p_sending
	 * @param p_tag
	 */
	NfcWriteActivityTask( Activity p_activity, boolean p_sending, TagNFC p_tag )
	{
		super();
		currentActivity = p_activity;
		sending = p_sending;
		tag = p_tag;
	}

	@Override
	protected void work()
	{
		WriteResultReceiver resultReceiver = new WriteResultReceiver( this );

		// The receiver is registered before the activity starts, so it is already listening when
		// the result broadcast arrives; it unregisters itself in onReceive.
		currentActivity.registerReceiver( resultReceiver, new IntentFilter( s_aMessFct[ 1 ] ) );

		Intent intent = WDNFCActivity.creerIntent( currentActivity );
		// action d'envoi (3) ou d'écriture (2)
		intent.putExtra( s_aMessFct[ 2 ], sending ? 3 : 2 );
		intent.putExtra( s_aMessFct[ 0 ], tag );
		// The request code 4105 is the same one NfcReadActivityTask uses.
		currentActivity.startActivityForResult( intent, 4105 );
	}

	/**
	 * Transmet l'erreur, pour le récepteur du résultat.
	 */
	void postException( Exception p_exception )
	{
		// Only failures are posted; on success the receiver calls deliver without setting
		// anything.
		setException( p_exception );
	}

	/**
	 * Déchiffre une chaîne.
	 */
	static private String decode( char[] p_chars )
	{
		int length = p_chars.length;
		for( int i = 0; length > i; i++ )
		{
			char ch = p_chars[ i ];
			int position = i % 5;
			p_chars[ i ] = (char)( ch ^ ( position != 0 ? position != 1 ? position != 2 ? position != 3 ? 52 : 87 : 50 : 48 : 90 ) );
		}
		return new String( p_chars ).intern();
	}

	static private char[] prepare( String p_str )
	{
		char[] chars = p_str.toCharArray();
		if( chars.length == 1 )
		{
			chars[ 0 ] ^= 0x34;
		}
		return chars;
	}
}
