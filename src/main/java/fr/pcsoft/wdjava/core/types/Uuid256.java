package fr.pcsoft.wdjava.core.types;

import java.util.UUID;

/**
 * Identifiant unique sur 256 bits, formé de deux UUID de 128 bits (null : tout à zéro).
 * Forme chaîne : les deux UUID à la suite, séparés par un tiret.
 */
public final class Uuid256 implements Comparable<Uuid256>
{
	private static final UUID ZERO = new UUID( 0, 0 );

	private final UUID haut;

	private final UUID bas;

	public Uuid256( UUID haut, UUID bas )
	{
		this.haut = haut != null ? haut : ZERO;
		this.bas = bas != null ? bas : ZERO;
	}

	/**
	 * Les 32 octets, poids forts en tête.
	 */
	public byte[] getBytes()
	{
		byte[] b = new byte[32];
		long[] mots = { haut.getMostSignificantBits(), haut.getLeastSignificantBits(), bas.getMostSignificantBits(), bas.getLeastSignificantBits() };
		for( int i = 0; i < 32; i++ )
		{
			b[i] = (byte) ( mots[i / 8] >>> ( 56 - 8 * ( i % 8 ) ) );
		}
		return b;
	}

	@Override
	public int compareTo( Uuid256 autre )
	{
		int c = Long.compareUnsigned( haut.getMostSignificantBits(), autre.haut.getMostSignificantBits() );
		if( c == 0 )
		{
			c = Long.compareUnsigned( haut.getLeastSignificantBits(), autre.haut.getLeastSignificantBits() );
		}
		if( c == 0 )
		{
			c = Long.compareUnsigned( bas.getMostSignificantBits(), autre.bas.getMostSignificantBits() );
		}
		if( c == 0 )
		{
			c = Long.compareUnsigned( bas.getLeastSignificantBits(), autre.bas.getLeastSignificantBits() );
		}
		return c;
	}

	@Override
	public boolean equals( Object o )
	{
		return o instanceof Uuid256 && haut.equals( ( (Uuid256) o ).haut ) && bas.equals( ( (Uuid256) o ).bas );
	}

	@Override
	public int hashCode()
	{
		return haut.hashCode() * 31 + bas.hashCode();
	}

	@Override
	public String toString()
	{
		return haut + "-" + bas;
	}
}
