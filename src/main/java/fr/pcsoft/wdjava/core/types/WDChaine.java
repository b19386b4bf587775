package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;

/**
 * Chaîne de caractères. La valeur est gardée en texte, ou en octets décodés à la première lecture
 * avec le jeu de caractères de la chaîne.
 * <p>
 * Comparée à un nombre, une chaîne vaut son préfixe numérique ("4.2.0.0" &lt; 4.3) ; sinon la comparaison est
 * lexicographique. L'égalité souple (mode non nul) ignore la casse, les accents et les espaces de bord.
 */
public class WDChaine extends WDBaseType
{
	/**
	 * Type de chaîne par défaut (chaîne Unicode).
	 */
	private static final int TYPE_CHAINE = 16;

	protected String stringValue;

	protected byte[] byteValue;

	public WDChaine()
	{
		stringValue = "";
	}

	public WDChaine( String v )
	{
		stringValue = v != null ? v : "";
	}

	public WDChaine( int v )
	{
		stringValue = String.valueOf( v );
	}

	public WDChaine( long v )
	{
		stringValue = String.valueOf( v );
	}

	public WDChaine( double v )
	{
		stringValue = WDNumerique.formatReel( v );
	}

	public WDChaine( boolean v )
	{
		stringValue = v ? "1" : "0";
	}

	public WDChaine( char v )
	{
		stringValue = String.valueOf( v );
	}

	public WDChaine( byte[] data )
	{
		initFromBytes( data, null );
	}

	public WDChaine( InputStream stream )
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try
		{
			for( int n; ( n = stream.read( buffer ) ) > 0; )
			{
				out.write( buffer, 0, n );
			}
		}
		catch( IOException e )
		{
			throw new UncheckedIOException( e );
		}
		initFromBytes( out.toByteArray(), null );
	}

	public WDChaine( WDObjet v )
	{
		stringValue = v != null ? v.getString() : "";
	}

	/**
	 * Type WLanguage des chaînes par défaut.
	 */
	public static int getDefaultType()
	{
		return TYPE_CHAINE;
	}

	public static int getTypeVarChaine()
	{
		return TYPE_CHAINE;
	}

	public static int getTypeChaine()
	{
		return TYPE_CHAINE;
	}

	private static final IWDAllocateur ALLOCATEUR = new IWDAllocateur()
	{
		@Override
		public Class getClasseWD()
		{
			return WDChaineU.class;
		}

		@Override
		public int getTypeWL()
		{
			return TYPE_CHAINE;
		}

		@Override
		public boolean isDynamique()
		{
			return false;
		}

		@Override
		public WDObjet creerInstance()
		{
			return new WDChaineU();
		}
	};

	/**
	 * Allocateur des éléments chaîne (tableaux de chaînes).
	 */
	public static IWDAllocateur getElementType()
	{
		return ALLOCATEUR;
	}

	/**
	 * Compare deux contenus binaires octet par octet (non signés) ; renvoie &lt;0, 0 ou &gt;0.
	 */
	public static int compareBinary( byte[] a, byte[] b, boolean sansCasse )
	{
		int n = Math.min( a.length, b.length );
		for( int i = 0; i < n; i++ )
		{
			int x = a[i] & 0xff;
			int y = b[i] & 0xff;
			if( sansCasse )
			{
				x = Character.toLowerCase( x );
				y = Character.toLowerCase( y );
			}
			if( x != y )
			{
				return x - y;
			}
		}
		return a.length - b.length;
	}

	/**
	 * Initialise la chaîne avec des octets, décodés plus tard avec le jeu de caractères de la chaîne.
	 */
	protected void initFromBytes( byte[] data, String charset )
	{
		byteValue = data;
		stringValue = null;
	}

	protected WDChaine createFromBytes( byte[] data )
	{
		return new WDChaine( data );
	}

	protected WDChaine createFromString( String v )
	{
		return new WDChaine( v );
	}

	/**
	 * Jeu de caractères de la chaîne (vide : UTF-8).
	 */
	public String getCharset()
	{
		return "";
	}

	private Charset charset()
	{
		String nom = getCharset();
		try
		{
			if( nom != null && !nom.isEmpty() )
			{
				return Charset.forName( nom );
			}
		}
		catch( IllegalArgumentException e )
		{
			// jeu inconnu : UTF-8
		}
		return StandardCharsets.UTF_8;
	}

	public boolean isChaineOptionnelle()
	{
		return false;
	}

	@Override
	public String getNomType()
	{
		return "Chaîne";
	}

	@Override
	public int getTypeVar()
	{
		return TYPE_CHAINE;
	}

	@Override
	public boolean isChaine()
	{
		return true;
	}

	@Override
	public boolean isUnicode()
	{
		return getTypeVar() == TYPE_CHAINE;
	}

	@Override
	public String getString()
	{
		if( stringValue == null )
		{
			stringValue = byteValue != null ? new String( byteValue, charset() ) : "";
			byteValue = null;
		}
		return stringValue;
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		if( stringValue == null && byteValue != null )
		{
			return byteValue;
		}
		return getString().getBytes( charset() );
	}

	/**
	 * Valeur numérique de la chaîne (son préfixe numérique).
	 */
	public double getNumericValue()
	{
		return toDouble( getString() );
	}

	@Override
	public void setValeur( WDObjet v )
	{
		if( v == this )
		{
			return;
		}
		WDChaine c = v.checkType( WDChaine.class );
		if( c != null && c.stringValue == null && c.byteValue != null && c.getCharset().equals( getCharset() ) )
		{
			initFromBytes( c.byteValue, c.getCharset() );
			return;
		}
		setValeur( v.getString() );
	}

	@Override
	public void setValeur( String v )
	{
		stringValue = v != null ? v : "";
		byteValue = null;
	}

	@Override
	public void setValeur( int v )
	{
		setValeur( String.valueOf( v ) );
	}

	@Override
	public void setValeur( long v )
	{
		setValeur( String.valueOf( v ) );
	}

	@Override
	public void setValeur( double v )
	{
		setValeur( WDNumerique.formatReel( v ) );
	}

	@Override
	public void setValeur( boolean v )
	{
		setValeur( v ? "1" : "0" );
	}

	@Override
	public void setValeur( byte[] data )
	{
		initFromBytes( data, null );
	}

	@Override
	public void razVariable()
	{
		setValeur( "" );
	}

	@Override
	public void release()
	{
		stringValue = "";
		byteValue = null;
	}

	/**
	 * Forme de comparaison souple : sans casse, sans accent, sans espace de bord.
	 */
	private static String souple( String s )
	{
		String sansAccent = Normalizer.normalize( s.trim(), Normalizer.Form.NFD ).replaceAll( "\\p{M}", "" );
		return sansAccent.toLowerCase();
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		if( operande.isNull() )
		{
			return getString().isEmpty() ? 0 : 1;
		}
		WDNumerique nombre = operande.checkType( WDNumerique.class );
		if( nombre != null )
		{
			return -nombre.compareValue( this );
		}
		if( operande.checkType( WDBooleen.class ) != null )
		{
			return Double.compare( toDouble( getString() ), operande.getDouble() );
		}
		return getString().compareTo( operande.getString() );
	}

	@Override
	public boolean opEgal( WDObjet operande, int mode )
	{
		if( mode != 0 && operande != null && operande.checkType( WDNumerique.class ) == null )
		{
			return souple( getString() ).equals( souple( operande.getString() ) );
		}
		return super.opEgal( operande, mode );
	}

	/**
	 * Concaténation.
	 */
	@Override
	public WDBaseType opPlus( WDObjet operande )
	{
		return createFromString( getString() + operande.getString() );
	}

	@Override
	public WDBaseType opPlus( String operande )
	{
		return createFromString( getString() + operande );
	}

	@Override
	public WDBaseType opPlus( int operande )
	{
		return opPlus( String.valueOf( operande ) );
	}

	@Override
	public WDBaseType opPlus( long operande )
	{
		return opPlus( String.valueOf( operande ) );
	}

	@Override
	public WDBaseType opPlus( double operande )
	{
		return opPlus( WDNumerique.formatReel( operande ) );
	}

	@Override
	public WDBaseType opPlus( boolean operande )
	{
		return opPlus( operande ? "1" : "0" );
	}
}
