/*
 * Holds a job name field and a static tag that is computed once, at class initialisation, by
 * passing a string through toXorChars and then xorDecode. The two helpers must run in that order,
 * because toXorChars may change the characters before xorDecode applies its key.
 */
package fr.pcsoft.wdjava.print;

public class PrintHelper2
{
	/**
	 * For a one-character input, index 0 ends up XORed twice, first with the value toXorChars uses
	 * and then with the case 0 value in xorDecode.
	 */
	private final static String DEFAULT_TAG = xorDecode(toXorChars(""));

	private String jobName = null;


	public PrintHelper2(final String printer, final String name)
	{
	}


	// Unmasks a string XORed with a repeating five-value key.
	private static String xorDecode(final char[] chaineXor)
	{
		// Works in place, so the array passed in is overwritten with the decoded characters.
		final int length = chaineXor.length;
		for (int i = 0; i < length; i++)
		{
			final char c = chaineXor[i];
			// The key position is the index modulo 5, so index 7 gives 7 % 5 = 2 and uses the case
			// 2 value.
			switch (i % 5)
			{
				case 0:
					chaineXor[i] = (char) (c ^ 0x7D);
					break;
				case 1:
					chaineXor[i] = (char) (c ^ 0x57);
					break;
				case 2:
					chaineXor[i] = (char) (c ^ 0x07);
					break;
				case 3:
					chaineXor[i] = (char) (c ^ 0x6A);
					break;
				default:
					chaineXor[i] = (char) (c ^ 0x37);
					break;
			}
		}
		// intern() returns the pooled instance, so equal decoded results share one String object.
		return new String(chaineXor).intern();
	}

	private static char[] toXorChars(final String s)
	{
		// toCharArray gives a fresh array, so xorDecode's in-place writes never alter the source
		// String.
		final char[] tmpChar = s.toCharArray();
		// Arrays of any length other than one are returned unchanged.
		if (tmpChar.length == 1)
		{
			tmpChar[0] = (char) (tmpChar[0] ^ 0x37);
		}
		return tmpChar;
	}

	public void reset()
	{
	}

	public final boolean isReady()
	{
		return false;
	}

	public final void close()
	{
	}

	public void flush()
	{
	}

	public void release()
	{
	}
}
