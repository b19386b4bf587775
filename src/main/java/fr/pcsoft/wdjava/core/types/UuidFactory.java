package fr.pcsoft.wdjava.core.types;

import java.util.UUID;

/**
 * Lecture des UUID écrits avec ou sans accolades et tirets.
 */
public final class UuidFactory
{
	private UuidFactory()
	{
	}

	/**
	 * UUID d'une chaîne "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx", "{...}" ou 32 chiffres hexadécimaux ; une chaîne
	 * vide donne l'UUID nul.
	 * 
	 * @throws IllegalArgumentException si la chaîne n'est pas un UUID.
	 */
	public static UUID parse( String s )
	{
		String hex = s.trim().replace( "{", "" ).replace( "}", "" ).replace( "-", "" );
		if( hex.isEmpty() )
		{
			return new UUID( 0, 0 );
		}
		if( hex.length() != 32 )
		{
			throw new IllegalArgumentException( s );
		}
		return new UUID( Long.parseUnsignedLong( hex.substring( 0, 16 ), 16 ), Long.parseUnsignedLong( hex.substring( 16 ), 16 ) );
	}
}
