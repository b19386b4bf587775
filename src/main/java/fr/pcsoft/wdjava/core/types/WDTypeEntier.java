/*
 * Shared storage and assignment for fixed-size integers. Every store except boolean assignment and
 * reset runs through the subclass's tronquer, which narrows the long to the type's width. isReal
 * is fixed to false, so WDNumerique takes its integer paths.
 */
package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;

/**
 * Base des entiers (1, 2, 4 et 8 octets) ; la valeur est tronquée à la taille du type.
 */
public abstract class WDTypeEntier extends WDNumerique
{
	protected long valeur;

	/**
	 * Ramène une valeur à la taille du type.
	 */
	protected abstract long tronquer( long v );

	@Override
	public final boolean isReal()
	{
		return false;
	}

	@Override
	public long getLong()
	{
		return valeur;
	}

	@Override
	public int getInt()
	{
		return (int) valeur;
	}

	@Override
	public double getDouble()
	{
		return valeur;
	}

	@Override
	public String getString()
	{
		return String.valueOf( valeur );
	}

	@Override
	public void setValeur( fr.pcsoft.wdjava.core.WDObjet v )
	{
		WDNumerique n = v.checkType( WDNumerique.class );
		// A real operand is truncated toward zero before narrowing: 300.7 assigned to a one-byte
		// integer becomes 300 and is stored as 44.
		valeur = tronquer( n != null && n.isReal() ? (long) v.getDouble() : v.getLong() );
	}

	@Override
	public void setValeur( int v )
	{
		valeur = tronquer( v );
	}

	@Override
	public void setValeur( long v )
	{
		valeur = tronquer( v );
	}

	@Override
	public void setValeur( double v )
	{
		valeur = tronquer( (long) v );
	}

	@Override
	public void setValeur( boolean v )
	{
		valeur = v ? 1 : 0;
	}

	@Override
	public void setValeur( String v )
	{
		valeur = tronquer( toLong( v ) );
	}

	@Override
	public void razVariable()
	{
		valeur = 0;
	}

	@Override
	public void opInc()
	{
		// Increment and decrement wrap at the type's width, so 127 + 1 in one byte gives -128.
		valeur = tronquer( valeur + 1 );
	}

	@Override
	public void opDec()
	{
		valeur = tronquer( valeur - 1 );
	}

	@Override
	public WDNumerique withValue( BigDecimal v )
	{
		// The copy comes from getClone and is narrowed by that object's tronquer.
		// BigDecimal.longValue drops any fraction, so 2.7 gives 2.
		WDTypeEntier copie = (WDTypeEntier) getClone();
		copie.setValeur( v.longValue() );
		return copie;
	}
}
