/*
 * Boolean value that reads as 1 or 0 in numbers and text and turns any nonzero number into true;
 * comparison and addition both go through those numeric forms.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Booléen : Vrai vaut 1 et s'écrit "1", Faux vaut 0 et s'écrit "0".
 */
public class WDBooleen extends WDBaseType
{
	private boolean valeur;

	public WDBooleen()
	{
	}

	public WDBooleen( boolean v )
	{
		valeur = v;
	}

	public WDBooleen( WDObjet v )
	{
		setValeur( v );
	}

	@Override
	public int getTypeVar()
	{
		return 1;
	}

	@Override
	public boolean isBooleen()
	{
		return true;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur;
	}

	@Override
	public String getString()
	{
		return valeur ? "1" : "0";
	}

	@Override
	public long getLong()
	{
		return valeur ? 1 : 0;
	}

	@Override
	public double getDouble()
	{
		return getLong();
	}

	@Override
	public Object getJSONValue()
	{
		return valeur;
	}

	@Override
	public void setValeur( WDObjet v )
	{
		valeur = v.getBoolean();
	}

	@Override
	public void setValeur( boolean v )
	{
		valeur = v;
	}

	@Override
	public void setValeur( int v )
	{
		valeur = v != 0;
	}

	@Override
	public void setValeur( long v )
	{
		valeur = v != 0;
	}

	@Override
	public void setValeur( double v )
	{
		valeur = v != 0;
	}

	@Override
	public void setValeur( String v )
	{
		valeur = toBoolean( v );
	}

	@Override
	public void razVariable()
	{
		valeur = false;
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		if( operande.isNull() )
		{
			// A null operand counts as false, so true compares greater (1) and false compares
			// equal (0).
			return valeur ? 1 : 0;
		}
		// Boolean.compare orders false before true, giving a negative, zero or positive result.
		return Boolean.compare( valeur, operande.getBoolean() );
	}

	@Override
	public WDBaseType opPlus( WDObjet operande )
	{
		// Addition works on the integer value: true + 2 gives 3, by adding 2 to an integer holding
		// 1.
		return new WDEntier4( getLong() ).opPlus( operande );
	}
}
