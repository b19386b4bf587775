/*
 * Integer type narrowed by a byte cast on every store, so assigning 200 keeps -56 and opInc on 127
 * gives -128.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier signé sur 1 octet(s).
 */
public class WDEntier1 extends WDTypeEntier
{
	public WDEntier1()
	{
	}

	public WDEntier1( long v )
	{
		setValeur( v );
	}

	public WDEntier1( double v )
	{
		setValeur( v );
	}

	public WDEntier1( String v )
	{
		setValeur( v );
	}

	public WDEntier1( WDObjet v )
	{
		setValeur( v );
	}

	@Override
	protected long tronquer( long v )
	{
		return (byte) v;
	}

	@Override
	public int getTypeVar()
	{
		return 2;
	}
}
