package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des types simples du WLanguage (chaînes, nombres, booléens, dates, UUID, combinaisons...).
 * Une valeur simple est sa propre valeur et se copie par valeur.
 */
public abstract class WDBaseType extends WDObjet
{
	@Override
	public WDBaseType opPlus( WDObjet operande )
	{
		erreurNonSupporte( "+" );
		return null;
	}

	@Override
	public WDBaseType opPlus( String operande )
	{
		return opPlus( new WDChaine( operande ) );
	}

	@Override
	public WDBaseType opPlus( int operande )
	{
		return opPlus( new WDEntier4( operande ) );
	}

	@Override
	public WDBaseType opPlus( long operande )
	{
		return opPlus( new WDEntier8( operande ) );
	}

	@Override
	public WDBaseType opPlus( double operande )
	{
		return opPlus( new WDReel( operande ) );
	}

	@Override
	public WDBaseType opPlus( boolean operande )
	{
		return opPlus( new WDBooleen( operande ) );
	}

	/**
	 * Nouvelle variable du même type, à sa valeur initiale (null si le type n'a pas de constructeur sans paramètre).
	 */
	public WDObjet createInstance()
	{
		try
		{
			return getClass().getDeclaredConstructor().newInstance();
		}
		catch( ReflectiveOperationException e )
		{
			return null;
		}
	}
}
