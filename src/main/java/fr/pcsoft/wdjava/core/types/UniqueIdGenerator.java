package fr.pcsoft.wdjava.core.types;

import java.util.UUID;

/**
 * Création et lecture des identifiants uniques sur 256 bits.
 */
public final class UniqueIdGenerator
{
	private UniqueIdGenerator()
	{
	}

	/**
	 * Nouvel identifiant aléatoire.
	 */
	public static Uuid256 generate()
	{
		return new Uuid256( UUID.randomUUID(), UUID.randomUUID() );
	}

	/**
	 * Identifiant d'une chaîne de 64 chiffres hexadécimaux (tirets et accolades ignorés) ; une chaîne vide donne
	 * l'identifiant nul.
	 * 
	 * @throws IllegalArgumentException si la chaîne n'est pas un identifiant sur 256 bits.
	 */
	public static Uuid256 parse( String s )
	{
		String hex = s.trim().replace( "{", "" ).replace( "}", "" ).replace( "-", "" );
		if( hex.isEmpty() )
		{
			return new Uuid256( null, null );
		}
		if( hex.length() != 64 )
		{
			throw new IllegalArgumentException( s );
		}
		return new Uuid256( UuidFactory.parse( hex.substring( 0, 32 ) ), UuidFactory.parse( hex.substring( 32 ) ) );
	}
}
