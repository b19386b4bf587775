/*
 * Wraps a string with a selection window given by start and length, where a length of -1 makes the
 * selection the whole string. The opPlus overloads for booleans, numbers and objects turn their
 * argument into text and delegate to opPlus(String). That method uses the selection to decide
 * whether the result is a plain WDChaine or a new WDChaineOptionnelle.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.io.InputStream;

public class WDChaineOptionnelle extends WDChaine
{
	public int	start	= 0;
	public int	length	= -1;

	public final int getStart()
	{
		return start;
	}

	public final int getLength()
	{
		// With -1 the full string length is reported, whatever start is.
		return length == -1 ? getString().length() : length;
	}

	@Override
	public boolean isChaineOptionnelle()
	{
		return true;
	}

	public WDChaineOptionnelle()
	{
		super();
	}

	public WDChaineOptionnelle( boolean v )
	{
		super( v );
	}

	public WDChaineOptionnelle( byte[] data )
	{
		super( data );
	}

	public WDChaineOptionnelle( char v )
	{
		super( v );
	}

	public WDChaineOptionnelle( double v )
	{
		super( v );

	}

	public WDChaineOptionnelle( InputStream stream )
	{
		super( stream );
	}

	public WDChaineOptionnelle( int v )
	{
		super( v );

	}

	public WDChaineOptionnelle( long v )
	{
		super( v );
	}

	public WDChaineOptionnelle( String v, int _start )
	{
		super( v );
		start = _start;
	}

	public WDChaineOptionnelle( String v )
	{
		super( v );
	}

	public WDChaineOptionnelle( String v, int _start, int _length )
	{
		super( v );
		start = _start;
		length = _length;
	}

	public WDChaineOptionnelle( WDObjet o )
	{
		super( o );
	}

	public String getSelection()
	{
		String result = getString();

		// start and start + length must lie inside the string or substring throws; with length -1,
		// start is ignored and the whole string is returned.
		if( length >= 0 )
			result = result.substring( start, start + length );

		return result;
	}

	public String getWithoutSelection()
	{
		String result = getString();

		// Without a length, only the text before start is kept.
		if( length >= 0 )
			result = result.substring( 0, start )
					+ result.substring( start + length, result.length() );
		else
			result = result.substring( 0, start );

		return result;
	}

	@Override
	public WDBaseType opPlus( String v )
	{
		String thisval = getString();
		if( v.equals( "" ) )
		{
			return new WDChaine( getWithoutSelection() );
		}
		// Example: on "abcx" with start 0 and length 3, adding "abcz" gives "x" + "abcz" =
		// "xabcz".
		if( v.startsWith( getSelection() ) )
			return new WDChaine( getWithoutSelection() + v );
		else if( start == 0 )
		{
			return new WDChaineOptionnelle( thisval + v, 0, thisval.length() );
		}
		return new WDChaine( thisval + v );
	}

	@Override
	public WDBaseType opPlus( boolean v )
	{
		return opPlus( v ? "1" : "0" );
	}

	@Override
	public WDBaseType opPlus( double v )
	{
		return opPlus( String.valueOf( v ) );
	}

	@Override
	public WDBaseType opPlus( int v )
	{
		return opPlus( String.valueOf( v ) );
	}

	@Override
	public WDBaseType opPlus( long v )
	{
		return opPlus( String.valueOf( v ) );
	}

	@Override
	public WDBaseType opPlus( WDObjet v )
	{
		return opPlus( v.getString() );
	}
}
