package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Variante de CountingSemaphore qui vérifie (exception) qu'il existe un lock avant d'en faire un unlock
 */
public class CheckedSemaphore extends CountingSemaphore
{
	private final static String	messageKey	= getMessage(toCharKey(""));

	@Override
	public synchronized int release(int count)
	{
		try
		{
			if (permits == 0)
				throw new IllegalStateException(MessageFormatter.format(messageKey, new String[0])); // trying to release a not held
			// semaphore
			else
				return super.release(count);
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
	}

	private static String getMessage(final char[] words)
	{
		// déchiffrement XOR avec une clé cyclique de 5 valeurs
		for (int i2 = 0, maxI2 = words.length; i2 < maxI2; i2++)
		{
			final char word = words[i2];
			final int mod = i2 % 5;
			final int key = mod == 0 ? 59 : mod == 1 ? 22 : mod == 2 ? 62 : mod == 3 ? 98 : 55;

			words[i2] = (char) (word ^ key);
		}

		return new String(words).intern();
	}

	private static char[] toCharKey(final String str)
	{
		final char[] result = str.toCharArray();
		if (result.length == 1)
			result[0] ^= 0x37;
		return result;
	}
}
