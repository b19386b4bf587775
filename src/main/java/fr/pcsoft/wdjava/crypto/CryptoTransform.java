package fr.pcsoft.wdjava.crypto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Transformation réversible de données (chiffrement / déchiffrement) appliquée à un buffer ou à un fichier.
 */
abstract class CryptoTransform
{
	public abstract byte[] encrypt(byte[] data) throws Exception;

	public abstract byte[] decrypt(byte[] data) throws Exception;

	/**
	 * Chiffre le fichier source dans le fichier destination.
	 */
	public void encrypt(File source, File destination) throws Exception
	{
		write(destination, encrypt(Files.readAllBytes(source.toPath())));
	}

	/**
	 * Déchiffre le fichier source dans le fichier destination.
	 */
	public void decrypt(File source, File destination) throws Exception
	{
		write(destination, decrypt(Files.readAllBytes(source.toPath())));
	}

	private static void write(File destination, byte[] data) throws IOException
	{
		final OutputStream out = new FileOutputStream(destination);
		try
		{
			out.write(data);
		}
		finally
		{
			out.close();
		}
	}
}
