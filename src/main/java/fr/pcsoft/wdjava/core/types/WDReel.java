/*
 * Double-precision real whose isReal answer sends WDNumerique to floating arithmetic. Its integer
 * views truncate toward zero, so 2.9 gives 2 and -2.9 gives -2.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

/**
 * Réel double précision.
 */
public class WDReel extends WDNumerique
{
	private double valeur;

	public WDReel()
	{
	}

	public WDReel( double v )
	{
		valeur = v;
	}

	public WDReel( String v )
	{
		setValeur( v );
	}

	public WDReel( WDObjet v )
	{
		setValeur( v );
	}

	@Override
	public boolean isReal()
	{
		return true;
	}

	@Override
	public int getTypeVar()
	{
		return 12;
	}

	@Override
	public double getDouble()
	{
		return valeur;
	}

	@Override
	public long getLong()
	{
		return (long) valeur;
	}

	@Override
	public int getInt()
	{
		return (int) valeur;
	}

	@Override
	public void setValeur( WDObjet v )
	{
		valeur = v.getDouble();
	}

	@Override
	public void setValeur( double v )
	{
		valeur = v;
	}

	@Override
	public void setValeur( int v )
	{
		valeur = v;
	}

	@Override
	public void setValeur( long v )
	{
		valeur = v;
	}

	@Override
	public void setValeur( boolean v )
	{
		// true is stored as 1.0 and false as 0.0.
		valeur = v ? 1 : 0;
	}

	@Override
	public void setValeur( String v )
	{
		valeur = toDouble( v );
	}

	@Override
	public void razVariable()
	{
		valeur = 0;
	}

	@Override
	public WDNumerique withValue( BigDecimal v )
	{
		// The value passes through double, so BigDecimal digits beyond double precision are lost.
		return new WDReel( v.doubleValue() );
	}
}
