package fr.pcsoft.wdjava.core.utils;

import android.util.Base64;

/**
 * Helpers on byte arrays.
 */
public final class ByteUtils
{
	private ByteUtils()
	{
	}

	/**
	 * Encodes a part of a byte array in Base64 (one line).
	 * @param debut index of the first byte
	 * @param taille maximum number of bytes encoded, from <code>debut</code>
	 * @return the Base64 text, "" for no bytes
	 */
	public static String encode(byte[] octets, int debut, int taille)
	{
		if( octets == null || debut >= octets.length || taille <= 0 )
		{
			return "";
		}
		return Base64.encodeToString(octets, debut, Math.min(taille, octets.length - debut), Base64.NO_WRAP);
	}
}
