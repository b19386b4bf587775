/*
 * Wraps ResultTask.run so that an OutOfMemoryError triggers one recovery pass: release application
 * memory, log the error, request garbage collection, then call runFallback. Subclasses can
 * override runFallback for a lighter second attempt; by default it runs the same work again.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

public abstract class MemorySafeTask<R>
	extends ResultTask<R> {

	/**
	 * Built at class load through decrypt and then toXorChars. Index 1 is logged with the first
	 * error, and index 0 formats the final report.
	 */
	private static final String[] encodedStrings = {
		toXorChars(decrypt("")),
		toXorChars(decrypt(""))
	};

	private static char[] decrypt(String encrypted) {
		char[] _s = encrypted.toCharArray();
		if (_s.length == 1) {
			_s[0] = (char) (_s[0] ^ 26);
		}
		return _s;
	}

	private static String toXorChars(char[] s) {
		int sLength = s.length;
		for (int i = 0; sLength > i; i++) {
			char c = s[i];
			int i2 = i % 5;
			int i3 = 55;
			if (i2 != 0) {
				if (i2 != 1) {
					if (i2 != 2) {
						if (i2 != 3) {
							i3 = 26;
						}
					} else {
						i3 = 71;
					}
				}
			} else {
				i3 = 50;
			}
			s[i] = (char) (i3 ^ c);
		}
		return new String(s).intern();
	}

	/**
	 * Runs the task and retries it once after an OutOfMemoryError.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		try
		{
			super.run();
		}
		catch(OutOfMemoryError e)
		{
			fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().freeMemory();

			AssertionReporter.logWithCause(encodedStrings[1],e);
			System.gc();
			try
			{
				// A second OutOfMemoryError is reported through WDErreurManager rather than
				// rethrown, so run then returns normally.
				runFallback();
			}
			catch(OutOfMemoryError ex)
			{
				WDErreurManager.reportError(
						fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(encodedStrings[0], new String[0]));
			}
		}
	}

	// Second attempt after memory has been released
	protected void runFallback() {
		super.run();
	}
}
