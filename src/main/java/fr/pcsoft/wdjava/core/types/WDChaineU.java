/*
 * Holds a string whose charset is a single class constant, computed once at class load by passing
 * a literal through toXorChars and then xorDecode. Raw bytes given to setValeur are decoded with
 * that constant and handed to the String setter. getCharset returns the constant for every
 * instance. The factory methods and CREATOR keep derived results of type WDChaineU.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.io.InputStream;

public class WDChaineU extends WDChaine
{
	public static final String	charset	= xorDecode( toXorChars( "" ) );
		
	@Override
	public void setValeur( byte[] data )
	{
		setValeur( ValueConverter.decodeString( data, charset ) );
	}

	@Override
	protected WDChaine createFromBytes( byte[] data )
	{
		return new WDChaineU( data );
	}

	public WDChaineU( byte[] data )
	{
		super( data );
	}

	public WDChaineU( long v )
	{
		super( v );
	}

	public WDChaineU( InputStream stream )
	{
		super( stream );
	}

	public WDChaineU( int v )
	{
		super( v );
	}

	public WDChaineU( WDObjet o )
	{
		super( o );
	}

	public WDChaineU( char v )
	{
		super( v );
	}

	public WDChaineU( String v )
	{
		super( v );
	}

	public WDChaineU( double v )
	{
		super( v );
	}

	public WDChaineU()
	{
		super();
	}

	public WDChaineU( boolean v )
	{
		super( v );
	}
	
	/**
	 * Applique une clé XOR cyclique de 5 caractères et retourne la chaîne internée.
	 */
	private static String xorDecode( char[] encryptedChars )
	{
		// The array passed in is changed in place, and the key cycles by position: position 7
		// takes index 7 % 5 = 2, the 'i' key.
		for( int pos = 0, charslen = encryptedChars.length; charslen > pos; pos++ )
		{
			int keyIndex = pos % 5;

			int key = 0;

			switch( keyIndex )
			{
			case 0:
				key = '{';
				break;
			case 1:
				key = ' ';
				break;
			case 2:
				key = 'i';
				break;
			case 3:
				key = 'W';
				break;
			default:
				key = 'Q';
				break;
			}
			encryptedChars[pos] = (char)( encryptedChars[pos] ^ key );
		}
		return new String( encryptedChars ).intern();
	}

	/**
	 * Convertit la chaîne en tableau de caractères ; un tableau de moins de
	 * deux caractères voit son premier caractère combiné par XOR avec 'Q'.
	 */
	private static char[] toXorChars( String toEncrypt )
	{
		char[] chars = toEncrypt.toCharArray();

		// Only a one-character array is altered here; an array of any other length is returned
		// unchanged.
		if( chars.length == 1 )
		{
			chars[0] = (char)( chars[0] ^ 'Q' );
		}

		return chars;
	}
	
	@Override
	protected WDChaine createFromString( String v )
	{
		return new WDChaineU( v );
	}

	@Override
	public String getCharset()
	{
		// The value is the same for every instance, since the field is static and final.
		return charset;
	}	

	
	
	/**
	 * Creator des instances de WDChaineU.
	 */
	public static final ObjectCreator<WDChaineU> CREATOR = new ObjectCreator<WDChaineU>()
	{
		@Override
		public WDChaineU create()
		{
			return new WDChaineU();
		}
	};
	
	@Override
	public int getTypeVar()
	{
		return 16;
	}	
}
