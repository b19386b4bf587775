/*
 * Converts a native Android Tag into a TagNFC off the UI thread and returns the outcome to the
 * activity's caller as an activity result. onPreExecute shows a message, and doInBackground
 * converts the Tag passed as its first parameter, keeping any WDNFCException in lastError.
 * onPostExecute then builds the result intent, clears activity.task and finishes the activity.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.Tag;
import android.os.AsyncTask;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

/**
 * Cette classe permet d'executer en tache de fond la lecture des données du TAG dans un
 * activité qui n'est pas une WinEvent
 */
class NfcReadTask extends AsyncTask<Object, Void, TagNFC>
{
	/**
	 * Index 1 names the extra that carries the read tag, index 0 the extra for the error text, and
	 * index 2 the message shown while reading.
	 */
	static private final String[] s_aMessFct =
		{
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) )
		};

	final WDNFCActivity activity;

	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes writes from the
	 * background step visible to the post-execute step.
	 */
	private WDNFCException lastError = null;

	/**
	 * constructeur
	 * 
	 * @param p_context
	 */
	NfcReadTask( WDNFCActivity p_context )
	{
		super();
		activity = p_context;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		activity.showMessage( MessageFormatter.formatMessage( s_aMessFct[ 2 ], new String[0] ) );
	}

	@Override
	protected TagNFC doInBackground( Object... p_params )
	{
		TagNFC tagNfc = null;
		// A null first parameter skips the conversion and gives a null result with lastError still
		// null.
		Tag tagNative = (Tag)p_params[ 0 ];
		if( tagNative != null )
		{
			try
			{
				tagNfc = TagNFC.fromTag( tagNative );
			}
			catch( WDNFCException e )
			{
				lastError = e;
			}
		}
		return tagNfc;
	}

	@Override
	protected void onPostExecute( TagNFC p_result )
	{
		Intent returnIntent = new Intent();
		int resultCode;
		// Success returns RESULT_OK (-1) with the tag under s_aMessFct[1]. Failure returns 2,
		// which differs from RESULT_OK, RESULT_CANCELED (0) and RESULT_FIRST_USER (1) and is the
		// code ReadResultReceiver treats as an error carrying its own text.
		if( p_result != null )
		{
			resultCode = Activity.RESULT_OK;
			returnIntent.putExtra( s_aMessFct[ 1 ], p_result );
		}
		else
		{
			// code de résultat signalant une erreur
			resultCode = 2;
			// With no stored exception, as when the Tag was null, the error extra is an empty
			// string rather than null.
			returnIntent.putExtra( s_aMessFct[ 0 ], lastError != null ? lastError.getMessage() : "" );
		}
		// The activity drops its reference to this task before it sets its result and finishes.
		activity.task = null;
		activity.setResult( resultCode, returnIntent );
		activity.finish();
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
			p_chars[ i ] = (char)( ch ^ ( position != 0 ? position != 1 ? position != 2 ? position != 3 ? 103 : 34 : 100 : 58 : 76 ) );
		}
		return new String( p_chars ).intern();
	}

	static private char[] prepare( String p_str )
	{
		char[] chars = p_str.toCharArray();
		if( chars.length == 1 )
		{
			chars[ 0 ] ^= 0x67;
		}
		return chars;
	}
}
