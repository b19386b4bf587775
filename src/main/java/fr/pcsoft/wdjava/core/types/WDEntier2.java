/*
 * Integer type narrowed by a short cast on every store, so assigning 40000 keeps -25536 and opInc
 * on 32767 gives -32768.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier signé sur 2 octet(s).
 */
public class WDEntier2 extends WDTypeEntier
{
	public WDEntier2()
	{
	}

	public WDEntier2( long v )
	{
		setValeur( v );
	}

	public WDEntier2( double v )
	{
		setValeur( v );
	}

	public WDEntier2( String v )
	{
		setValeur( v );
	}

	public WDEntier2( WDObjet v )
	{
		setValeur( v );
	}

	@Override
	protected long tronquer( long v )
	{
		return (short) v;
	}

	@Override
	public int getTypeVar()
	{
		return 3;
	}
}
