/*
 * Integer type whose narrowing hook returns the value unchanged, so it holds the full long range
 * and opInc follows plain Java long arithmetic.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier signé sur 8 octet(s).
 */
public class WDEntier8 extends WDTypeEntier
{
	public WDEntier8()
	{
	}

	public WDEntier8( long v )
	{
		setValeur( v );
	}

	public WDEntier8( double v )
	{
		setValeur( v );
	}

	public WDEntier8( String v )
	{
		setValeur( v );
	}

	public WDEntier8( WDObjet v )
	{
		setValeur( v );
	}

	@Override
	protected long tronquer( long v )
	{
		return v;
	}

	@Override
	public int getTypeVar()
	{
		return 9;
	}
}
