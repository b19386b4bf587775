package fr.pcsoft.wdjava.crypto;

/**
 * Transformation neutre (mode sans chiffrement) : les données sont rendues telles quelles.
 */
final class PlainTransform extends CryptoTransform
{
	@Override
	public byte[] encrypt(byte[] data)
	{
		return data;
	}

	@Override
	public byte[] decrypt(byte[] data)
	{
		return data;
	}
}
