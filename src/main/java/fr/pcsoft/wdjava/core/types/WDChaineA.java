/*
 * Holds a string value together with the charset it belongs to, taking the application's default
 * charset from WDApplicationManager whenever no explicit one is known. Constructors and setters
 * that take raw values reset the charset to that default. initFromBytes, the two charset-taking
 * constructors and copying from another WDChaineA keep an explicit charset instead. getCharset
 * falls back to the default while the field is null, so even a released instance still reports a
 * charset.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.InputStream;

public class WDChaineA extends WDChaine
{
	private String	charset	= null;
	
	@Override
	protected void initFromBytes( byte[] data, String charset )
	{
		// déclaration du jeu de caractère local
		if( !StringUtils.isEmpty( charset ) )
			this.charset = charset;
		else
			resetCharset();
		//
		super.initFromBytes( data, charset );
	}

	@Override
	public void setValeur( WDObjet v )
	{
		// When v yields no WDChaineA, the copy uses the default charset rather than keeping the
		// previous one.
		WDChaineA c = v.checkType(WDChaineA.class);  
		
		if ( c != null )
			charset = c.getCharset();
		else
			resetCharset();
		
		super.setValeur( v );
		// The source charset is set again after the base assignment, in case that call reaches one
		// of the overloads below that reset it to the default.
		if ( c != null )
			charset = c.getCharset();
	}

	@Override
	protected WDChaine createFromBytes( byte[] data )
	{
		return new WDChaineA( data );
	}

	public WDChaineA( WDObjet v )
	{
		super( v );
	}

	public WDChaineA( byte[] data , String charset )
	{
		// Initialisation de la chaîne sans vérifier le jeu de caractère.
		this.byteValue	= data;
		this.stringValue	= null;
		// A null charset is accepted here; getCharset then reports the default.
		this.charset	= charset;
	}	

	public WDChaineA( String data , String charset )
	{
		// Initialisation de la chaîne sans vérifier le jeu de caractère.	
		this.stringValue	= data;
		this.charset	= charset;
	}
	
	public WDChaineA( InputStream is  )
	{
		super( is );
		resetCharset();
	}

	public WDChaineA(String v)
	{
		super(v);
		resetCharset();
	}
	
	public WDChaineA(byte[] v )
	{
		super( v );
		resetCharset();
	}

	private final void resetCharset()
	{
		charset = WDApplicationManager.getInstance().getDefaultCharset();
	}
	public WDChaineA()
	{
		super();
		resetCharset();
	}

	public WDChaineA(boolean v)
	{
		super( v );
		resetCharset();
	}

	public WDChaineA(int v)
	{
		super( v );
		resetCharset();
	}

	public WDChaineA(long v)
	{
		super( v );
		resetCharset();
	}

	public WDChaineA(double v)
	{
		super( v );
		resetCharset();
	}

	public WDChaineA(char v)
	{
		super(v);
		resetCharset();
	}

	@Override
	public String getCharset()
	{
		return charset != null ? charset : WDApplicationManager.getInstance().getDefaultCharset();
	}

	/**
	 * Réinitialise la chaîne et son jeu de caractère.
	 */	
	@Override
	public void razVariable()
	{
		resetCharset();
		super.razVariable();
	}

	@Override
	public void release()
	{
		super.release();
		// Clearing the field after the base release leaves getCharset on its default-charset
		// fallback.
		charset = null;
	}

	@Override
	public void setValeur( byte[] data )
	{
		resetCharset();
		super.setValeur( data );
	}

	@Override
	public void setValeur( int v )
	{
		resetCharset();
		super.setValeur( v );
	}

	@Override
	public void setValeur( String texte )
	{
		resetCharset();
		super.setValeur( texte );
	}

	@Override
	protected WDChaine createFromString(String v)
	{
		return new WDChaineA( v );
	}
	
	/**
	 * Creator des instances de WDChaineA.
	 */
	public static final ObjectCreator<WDChaineA> CREATOR = new ObjectCreator<WDChaineA>()
	{
		@Override
		public WDChaineA create()
		{
			// Yields an empty string that carries the default charset.
			return new WDChaineA();
		}
	};
	
	@Override
	public int getTypeVar()
	{
		return 19;
	}
}
