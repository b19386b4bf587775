/*
 * Stores a byte array and shows it as text by mapping each byte to one ISO-8859-1 character, so
 * going from bytes to string and back keeps every byte value. Assignment, comparison and
 * concatenation accept a buffer, a string (one byte per character) or any object through its
 * binary data. Empty means a zero-length array, never null.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.nio.charset.StandardCharsets;

/**
 * Buffer : suite d'octets. Vu comme une chaîne, chaque octet est un caractère (ISO-8859-1), ce qui garde
 * intact un contenu binaire passé par une chaîne.
 */
public class WDBuffer extends WDBaseType
{
	private byte[] data;

	public WDBuffer()
	{
		data = new byte[0];
	}

	public WDBuffer( byte[] data )
	{
		// The caller's array is kept, not copied, so the two share it; null becomes an empty array
		// so length reads need no check.
		this.data = data != null ? data : new byte[0];
	}

	public WDBuffer( String valeur )
	{
		setValeur( valeur );
	}

	@Override
	public String getNomType()
	{
		return "Buffer";
	}

	@Override
	public int getTypeVar()
	{
		return 28;
	}

	@Override
	public boolean isMemoBinaire()
	{
		return true;
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return data;
	}

	@Override
	public String getString()
	{
		return new String( data, StandardCharsets.ISO_8859_1 );
	}

	@Override
	public boolean getBoolean()
	{
		return data.length > 0;
	}

	@Override
	public int getNbCaractere()
	{
		return data.length;
	}

	@Override
	public void setValeur( WDObjet v )
	{
		if( v == this )
		{
			return;
		}
		WDBuffer b = v.checkType( WDBuffer.class );
		if( b != null )
		{
			// Copying stops two buffers from sharing one array after assignment.
			data = b.data.clone();
			return;
		}
		if( v.checkType( WDChaine.class ) != null )
		{
			setValeur( v.getString() );
			return;
		}
		data = v.getDonneeBinaire();
	}

	@Override
	public void setValeur( String v )
	{
		data = v.getBytes( StandardCharsets.ISO_8859_1 );
	}

	@Override
	public void setValeur( byte[] v )
	{
		data = v != null ? v : new byte[0];
	}

	@Override
	public void razVariable()
	{
		data = new byte[0];
	}

	@Override
	public void release()
	{
		data = new byte[0];
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		if( operande.isNull() )
		{
			// Returning the length makes an empty buffer equal to null and a non-empty one
			// greater.
			return data.length;
		}
		byte[] autre = operande.checkType( WDChaine.class ) != null ? operande.getString().getBytes( StandardCharsets.ISO_8859_1 )
			: operande.getDonneeBinaire();
		// Bytes compare unsigned and case-sensitively: {0x41} against "AB" matches on the first
		// byte, then the shorter side ranks lower, giving 1 - 2 = -1.
		return WDChaine.compareBinary( data, autre, false );
	}

	/**
	 * Concaténation d'octets.
	 */
	@Override
	public WDBaseType opPlus( WDObjet operande )
	{
		byte[] autre = operande.checkType( WDChaine.class ) != null ? operande.getString().getBytes( StandardCharsets.ISO_8859_1 )
			: operande.getDonneeBinaire();
		// Example: {0x41} plus "BC" gives the three bytes 0x41 0x42 0x43, and neither operand
		// changes.
		byte[] resultat = new byte[data.length + autre.length];
		System.arraycopy( data, 0, resultat, 0, data.length );
		System.arraycopy( autre, 0, resultat, data.length, autre.length );
		return new WDBuffer( resultat );
	}

	@Override
	public WDObjet getClone()
	{
		return new WDBuffer( data.clone() );
	}
}
