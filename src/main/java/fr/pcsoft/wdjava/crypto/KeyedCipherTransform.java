package fr.pcsoft.wdjava.crypto;

/**
 * Chiffrement par clé des buffers (clé fournie, ou clé par défaut de CryptoHelper2) : le même chiffrement
 * que {@link CipherTransform}.
 */
final class KeyedCipherTransform extends CipherTransform
{
	KeyedCipherTransform(String key)
	{
		super(key);
	}
}
