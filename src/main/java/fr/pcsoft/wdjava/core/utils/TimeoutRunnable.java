/*
 * Holds one BackgroundTask and, when run, calls its fail method with a WDCoreException built from
 * a fixed message that is computed once at class load.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Fails the BackgroundTask with an error if it has not finished yet.
 */
class TimeoutRunnable implements Runnable
{
   private static final String encodedString = toXorChars(decrypt(""));

   private static char[] decrypt(String encrypted) {
		char[] _s = encrypted.toCharArray();
		if (_s.length == 1) {
			_s[0] = (char) (_s[0] ^ 67);
		}
		return _s;
	}

	private static String toXorChars(char[] s) {
		int sLength = s.length;
		for (int i = 0; sLength > i; i++) {
			char c = s[i];
			int i2 = i % 5;
			int i3 = 67;
			if (i2 != 0) {
				if (i2 != 1) {
					if (i2 != 2) {
						if (i2 != 3) {
							i3 = 67;
						} else {
							i3 = 57;
						}
					} else {
						i3 = 22;
					}
				} else {
					i3 = 14;
				}
			} else {
				i3 = 11;
			}
			s[i] = (char) (i3 ^ c);
		}
		return new String(s).intern();
	}

/**
 * The task this runnable checks and may fail; it is set once, in the constructor.
 */
private final BackgroundTask task;

   @Override
   public void run()
   {
	  // A task that already reports finished is left untouched, so running this after completion
	  // does nothing.
	  if(!task.isFinished())
	  {
		 task.fail(new fr.pcsoft.wdjava.core.exception.WDCoreException(
			 fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(encodedString, new String[0])));
	  }
   }

   TimeoutRunnable(BackgroundTask _task)
   {
	  task = _task;
   }
}
