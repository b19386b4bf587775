/*
 * Derives the AES key from the password once, in the constructor, and reuses it for every call.
 * encrypt writes a fresh random IV followed by the ciphertext, and decrypt reads that IV back from
 * the first 16 bytes.
 */
package fr.pcsoft.wdjava.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Chiffrement par mot de passe : AES-128 en mode CBC (bourrage PKCS#5), de clé dérivée du mot de passe par
 * SHA-256. Le vecteur d'initialisation, aléatoire, précède les données chiffrées.
 */
class CipherTransform extends CryptoTransform
{
	private static final int BLOCK_SIZE = 16;

	private final SecretKeySpec key;

	CipherTransform(String password)
	{
		try
		{
			final byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			// Keeps only the first 16 of the 32 SHA-256 bytes, which gives a 128-bit AES key.
			key = new SecretKeySpec(Arrays.copyOf(hash, BLOCK_SIZE), "AES");
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public byte[] encrypt(byte[] data) throws Exception
	{
		// A new random IV on each call, so encrypting the same data twice gives different output.
		final byte[] iv = new byte[BLOCK_SIZE];
		new SecureRandom().nextBytes(iv);
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		final byte[] encrypted = cipher.doFinal(data);
		final byte[] result = new byte[BLOCK_SIZE + encrypted.length];
		System.arraycopy(iv, 0, result, 0, BLOCK_SIZE);
		System.arraycopy(encrypted, 0, result, BLOCK_SIZE, encrypted.length);
		return result;
	}

	@Override
	public byte[] decrypt(byte[] data) throws Exception
	{
		// A valid input holds the IV plus at least one padded block: even empty data encrypts to
		// 16 + 16 = 32 bytes.
		if (data.length < 2 * BLOCK_SIZE)
		{
			throw new IllegalArgumentException("data too short");
		}
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, BLOCK_SIZE));
		// Decrypts everything after the IV prefix.
		return cipher.doFinal(data, BLOCK_SIZE, data.length - BLOCK_SIZE);
	}
}
