/*
 * Integer type narrowed by an int cast on every store, with an extra int constructor. Assigning
 * 3000000000 keeps -1294967296, and opInc on Integer.MAX_VALUE gives Integer.MIN_VALUE.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier signé sur 4 octet(s).
 */
public class WDEntier4 extends WDTypeEntier
{
	public WDEntier4()
	{
	}

	public WDEntier4( int v )
	{
		setValeur( v );
	}

	public WDEntier4( long v )
	{
		setValeur( v );
	}

	public WDEntier4( double v )
	{
		setValeur( v );
	}

	public WDEntier4( String v )
	{
		setValeur( v );
	}

	public WDEntier4( WDObjet v )
	{
		setValeur( v );
	}

	@Override
	protected long tronquer( long v )
	{
		return (int) v;
	}

	@Override
	public int getTypeVar()
	{
		return 8;
	}
}
