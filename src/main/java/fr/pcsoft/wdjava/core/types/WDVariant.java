/*
 * Holds one value of any WL type and hands each conversion, JSON output and arithmetic operator to
 * that value. All of these go through getValeur, which stands in WDObjet.NULL for an empty
 * variant, so none of them has to deal with a null field. Ordering in compareValue is derived from
 * the contained value's own equality and less-than tests.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

/**
 * Variant : contient une valeur de n'importe quel type (Null par défaut), ou des membres nommés et des éléments
 * d'indice créés au premier accès. Conversions et opérateurs portent sur la valeur contenue.
 */
public class WDVariant extends VariantMember
{
	public WDVariant()
	{
		super( null, null );
	}

	public WDVariant( WDObjet valeur )
	{
		super( null, null );
		// A null argument skips setValeur and leaves the variant empty.
		if( valeur != null )
		{
			setValeur( valeur );
		}
	}

	@Override
	public String getNomType()
	{
		return "Variant";
	}

	@Override
	public int getTypeVar()
	{
		return 111;
	}

	/**
	 * Valeur contenue (Null si le variant est vide).
	 */
	@Override
	public WDObjet getValeur()
	{
		return valeur != null ? valeur : WDObjet.NULL;
	}

	@Override
	public boolean isNull()
	{
		// An empty field and a contained value that is itself Null both count as Null.
		return valeur == null || valeur.isNull();
	}

	@Override
	public boolean isNumerique()
	{
		return getValeur().isNumerique();
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	@Override
	public int getInt()
	{
		return getValeur().getInt();
	}

	@Override
	public long getLong()
	{
		return getValeur().getLong();
	}

	@Override
	public double getDouble()
	{
		return getValeur().getDouble();
	}

	@Override
	public boolean getBoolean()
	{
		return getValeur().getBoolean();
	}

	@Override
	public BigDecimal getBigDecimal()
	{
		return getValeur().getBigDecimal();
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return getValeur().getDonneeBinaire();
	}

	@Override
	public Object getJSONValue()
	{
		return getValeur().getJSONValue();
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		WDObjet contenu = getValeur();
		if( contenu.isNull() )
		{
			// An empty variant ranks equal to a Null operand and below any other, so an empty
			// variant compared with 5 gives -1.
			return operande.isNull() ? 0 : -1;
		}
		// Equality is tested first, then less-than; any other case ranks above.
		return contenu.opEgal( operande ) ? 0 : contenu.opInf( operande ) ? -1 : 1;
	}

	@Override
	public WDObjet opPlus( WDObjet operande )
	{
		// The result is whatever the contained value's operator returns; for an empty variant it
		// is the operator of WDObjet.NULL.
		return getValeur().opPlus( operande );
	}

	@Override
	public WDObjet opMoins( WDObjet operande )
	{
		return getValeur().opMoins( operande );
	}

	@Override
	public WDObjet opMult( WDObjet operande )
	{
		return getValeur().opMult( operande );
	}

	@Override
	public WDObjet opDiv( WDObjet operande )
	{
		return getValeur().opDiv( operande );
	}
}
