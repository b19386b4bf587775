package fr.pcsoft.wdjava.crypto;

/**
 * Déchiffrement d'un buffer par l'algorithme donné (code WL), au travers de {@link CryptoHelper}.
 */
public final class CipherUtils
{
	private CipherUtils()
	{
	}

	public static byte[] decrypt(byte[] data, int algorithme, byte[] cle) throws CryptoException
	{
		return CryptoHelper.decryptBytes(data, cle, algorithme, 0, 0);
	}
}
