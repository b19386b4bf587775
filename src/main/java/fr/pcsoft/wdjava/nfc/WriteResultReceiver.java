/*
 * Turns the broadcast that ends a write or send into the outcome of its NfcWriteActivityTask.
 * onReceive reads the result code and posts a WDNFCException for each of the three failure codes
 * it handles. It posts nothing for any other code, RESULT_OK included, so the task then completes
 * without error. In every case it unregisters itself and calls deliver.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Classe gérant le résultat de l'écriture du TAG par WDNFCActivity.
 */
class WriteResultReceiver extends BroadcastReceiver
{
	/**
	 * Index 0 names the result-code extra and index 3 the error-text extra; indexes 1 and 2 are
	 * error message ids.
	 */
	static private final String[] s_aMessFct =
		{
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) )
		};

	final NfcWriteActivityTask task;

	/**
	 * constructeur
	 */
	WriteResultReceiver( NfcWriteActivityTask p_task )
	{
		super();
		task = p_task;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		try
		{
			// A missing code reads as 0, which is RESULT_CANCELED, and is reported as a
			// cancellation.
			int result = intent.getIntExtra( s_aMessFct[ 0 ], 0 );
			switch( result )
			{
				case Activity.RESULT_CANCELED :
				{
					task.postException( new WDNFCException( MessageFormatter.formatError( s_aMessFct[ 1 ], new String[0] ) ) );
					break;
				}
				case Activity.RESULT_FIRST_USER :
				{
					task.postException( new WDNFCException( MessageFormatter.formatError( s_aMessFct[ 2 ], new String[0] ) ) );
					break;
				}
				// The write path uses 3 for an error that carries its own text in the intent,
				// where the read receiver uses 2.
				case 3 :
				{
					task.postException( new WDNFCException( intent.getStringExtra( s_aMessFct[ 3 ] ) ) );
					break;
				}
			}
		}
		finally
		{
			// Inside finally, so the receiver is removed and the task is delivered even when
			// posting throws.
			task.currentActivity.unregisterReceiver( this );
			task.deliver();
		}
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
			p_chars[ i ] = (char)( ch ^ ( position != 0 ? position != 1 ? position != 2 ? position != 3 ? 6 : 93 : 57 : 100 : 89 ) );
		}
		return new String( p_chars ).intern();
	}

	static private char[] prepare( String p_str )
	{
		char[] chars = p_str.toCharArray();
		if( chars.length == 1 )
		{
			chars[ 0 ] ^= 6;
		}
		return chars;
	}
}
