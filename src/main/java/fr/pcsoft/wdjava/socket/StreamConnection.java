/*
 * Implements send, hasData and receive for any connection exposing input and output streams;
 * subclasses supply the streams, close and isConnected.
 */
package fr.pcsoft.wdjava.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Connexion en flux (TCP, Bluetooth) : envoi sur le flux de sortie, réception sur le flux d'entrée.
 */
abstract class StreamConnection extends SocketConnection
{
	protected abstract InputStream getInput() throws IOException;

	protected abstract OutputStream getOutput() throws IOException;

	@Override
	public void send(byte[] donnees) throws IOException
	{
		OutputStream out = getOutput();
		out.write(donnees);
		out.flush();
	}

	@Override
	public boolean hasData(int taille) throws IOException
	{
		return getInput().available() >= Math.max(1, taille);
	}

	@Override
	public byte[] receive(int delai, int longueur) throws IOException
	{
		InputStream in = getInput();
		if (delai > 0)
		{
			// With a positive delay, available() is polled every 10 ms until a byte waits or the
			// deadline passes; a zero or negative delay skips this and lets read block.
			long fin = System.currentTimeMillis() + delai;
			while (in.available() == 0)
			{
				if (System.currentTimeMillis() >= fin)
					throw new SocketTimeoutException();
				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					throw new SocketTimeoutException();
				}
			}
		}
		// With no length requested, the buffer holds at least 8192 bytes, or more if more are
		// already available: 20000 available gives 20000.
		int taille = longueur > 0 ? longueur : Math.max(1, Math.max(in.available(), 8192));
		byte[] tampon = new byte[taille];
		int n = in.read(tampon);
		if (n < 0)
			return new byte[0];
		return Arrays.copyOf(tampon, n);
	}
}
