/*
 * Window callback whose onStart blocks the calling thread for 3000 ms through ThreadUtils.sleep.
 * Any exception raised while sleeping is logged through AssertionReporter with a fixed message
 * instead of being propagated.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.utils.ThreadUtils;
import fr.pcsoft.wdjava.core.application.WindowCallbacks;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

final class PauseTask extends WindowCallbacks
{
	private static final String	messageKey		= getMessage(toCharKey(""));

	@Override
	public void onStart()
	{
		try
		{
			ThreadUtils.sleep(3000);
		}
		catch (final Exception e)
		{
			AssertionReporter.logWithCause(messageKey, e);
		}
	}

	/**
	 * Called once, from the messageKey initializer when the class loads, and the result is
	 * interned.
	 */
	private static String getMessage(final char[] words)
	{
		// déchiffrement XOR avec une clé cyclique de 5 valeurs
		for (int i2 = 0, maxI2 = words.length; i2 < maxI2; i2++)
		{
			final char word = words[i2];
			final int mod = i2 % 5;
			final int key = mod == 0 ? 65 : mod == 1 ? 15 : mod == 2 ? 55 : mod == 3 ? 82 : 56;

			words[i2] = (char) (word ^ key);
		}

		return new String(words).intern();
	}

	private static char[] toCharKey(final String str)
	{
		final char[] result = str.toCharArray();
		if (result.length == 1)
			result[0] ^= 0x38;
		return result;
	}
}
