package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * Base des types numériques (entiers et réels) : conversions, comparaisons et opérateurs arithmétiques.
 * Le résultat d'une opération est entier si les deux opérandes le sont, réel sinon.
 */
public abstract class WDNumerique extends WDBaseType
{
	/**
	 * Vrai pour un réel, faux pour un entier.
	 */
	public abstract boolean isReal();

	/**
	 * Nouvelle valeur du même type, de valeur donnée.
	 */
	public abstract WDNumerique withValue( BigDecimal valeur );

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public String getString()
	{
		if( !isReal() )
		{
			return String.valueOf( getLong() );
		}
		return formatReel( getDouble() );
	}

	/**
	 * Ecriture d'un réel sans zéro inutile ("4.2", "3", "-0.5").
	 */
	public static String formatReel( double valeur )
	{
		if( Double.isNaN( valeur ) || Double.isInfinite( valeur ) )
		{
			return String.valueOf( valeur );
		}
		String s = BigDecimal.valueOf( valeur ).stripTrailingZeros().toPlainString();
		return s.equals( "-0" ) ? "0" : s;
	}

	@Override
	public boolean getBoolean()
	{
		return getDouble() != 0;
	}

	@Override
	public BigDecimal getBigDecimal()
	{
		return isReal() ? BigDecimal.valueOf( getDouble() ) : BigDecimal.valueOf( getLong() );
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return getString().getBytes( StandardCharsets.UTF_8 );
	}

	@Override
	public Object getJSONValue()
	{
		return isReal() ? (Object) getDouble() : (Object) getLong();
	}

	/**
	 * Vrai si l'opérande se calcule en entier.
	 */
	private static boolean isEntier( WDObjet operande )
	{
		WDNumerique n = operande.checkType( WDNumerique.class );
		if( n != null )
		{
			return !n.isReal();
		}
		if( operande.checkType( WDBooleen.class ) != null )
		{
			return true;
		}
		String s = operande.getString().trim();
		return s.indexOf( '.' ) < 0 && s.indexOf( ',' ) < 0 && s.indexOf( 'e' ) < 0 && s.indexOf( 'E' ) < 0;
	}

	/**
	 * Résultat entier : sur 4 octets s'il y tient, sur 8 sinon.
	 */
	protected static WDNumerique entier( long valeur )
	{
		return valeur >= Integer.MIN_VALUE && valeur <= Integer.MAX_VALUE ? new WDEntier4( (int) valeur ) : new WDEntier8( valeur );
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		if( operande.isNull() )
		{
			return Double.compare( getDouble(), 0 );
		}
		if( !isReal() && isEntier( operande ) )
		{
			return Long.compare( getLong(), operande.getLong() );
		}
		return Double.compare( getDouble(), operande.getDouble() );
	}

	@Override
	public WDBaseType opPlus( WDObjet operande )
	{
		if( !isReal() && isEntier( operande ) )
		{
			return entier( getLong() + operande.getLong() );
		}
		return new WDReel( getDouble() + operande.getDouble() );
	}

	@Override
	public WDObjet opMoins( WDObjet operande )
	{
		if( !isReal() && isEntier( operande ) )
		{
			return entier( getLong() - operande.getLong() );
		}
		return new WDReel( getDouble() - operande.getDouble() );
	}

	@Override
	public WDObjet opMult( WDObjet operande )
	{
		if( !isReal() && isEntier( operande ) )
		{
			return entier( getLong() * operande.getLong() );
		}
		return new WDReel( getDouble() * operande.getDouble() );
	}

	@Override
	public WDObjet opDiv( WDObjet operande )
	{
		return new WDReel( getDouble() / operande.getDouble() );
	}

	@Override
	public WDObjet opMoinsUnaire()
	{
		return withValue( getBigDecimal().negate() );
	}
}
