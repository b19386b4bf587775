package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

/**
 * Cette classe permet d'exécuter la lecture des données du TAG
 */
final class NfcReadActivityTask extends BackgroundTask<TagNFC>
{
	static private final String[] s_aMessFct =
		{
			decode( prepare( "" ) ),
			decode( prepare( "" ) )
		};

	final Activity currentActivity;

	/**
	 * constructeur
	 * 
	 * @param p_activity
	 */
	NfcReadActivityTask( Activity p_activity )
	{
		super();
		currentActivity = p_activity;
	}

	@Override
	protected void work()
	{
		ReadResultReceiver resultReceiver = new ReadResultReceiver( this );

		currentActivity.registerReceiver( resultReceiver, new IntentFilter( s_aMessFct[ 0 ] ) );

		Intent intent = WDNFCActivity.creerIntent( currentActivity );
		// action de lecture
		intent.putExtra( s_aMessFct[ 1 ], 1 );
		currentActivity.startActivityForResult( intent, 4105 );
	}

	/**
	 * Transmet le tag lu, pour le récepteur du résultat.
	 */
	public void postResult( TagNFC p_tag )
	{
		setResult( p_tag );
	}

	/**
	 * Transmet l'erreur, pour le récepteur du résultat.
	 */
	void postException( Exception p_exception )
	{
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
			p_chars[ i ] = (char)( ch ^ ( position != 0 ? position != 1 ? position != 2 ? position != 3 ? 66 : 30 : 123 : 92 : 32 ) );
		}
		return new String( p_chars ).intern();
	}

	static private char[] prepare( String p_str )
	{
		char[] chars = p_str.toCharArray();
		if( chars.length == 1 )
		{
			chars[ 0 ] ^= 0x42;
		}
		return chars;
	}
}
