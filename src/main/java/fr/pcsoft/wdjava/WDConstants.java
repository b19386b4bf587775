/*
 * Holds constants shared across the application. Several of them are computed when the class
 * loads, by passing a literal through encode and then decode, so their values come from those two
 * helpers rather than from the literal itself.
 */
package fr.pcsoft.wdjava;

public final class WDConstants
{
	/**
	 * Chaine vide.
	 */
	public static final String EMPTY  = ""; //$NON-NLS-1$

	public static final int FLAG_ONE = 1;

	public static final String PREFIX = decode(encode(""));

	public static final String SUFFIX = decode(encode(""));

	public static final String NAME = decode(encode(""));

	public static final boolean ENABLED = Boolean.parseBoolean(decode(encode("")));
	
	@Deprecated
	public static final String LEGACY_TOKEN = decode(encode(""));
	
	/**
	 * Changes only a one-character input, by XOR on that character. Empty or longer input comes
	 * back as its plain character array.
	 */
	private static char[] encode(String text)
	{
		char[] chars = text.toCharArray();
		if(chars.length==1)
			chars[0] ^= 'l';
		return chars;
	}
	
	/**
	 * XORs each character in place with one of five masks, picked by its index modulo 5, so index
	 * 5 reuses the index-0 mask. It then returns the interned String.
	 */
	private static String decode(char[] chars)
	{
		for(int i=0,length=chars.length;length>i;i++)
		{
			char c = chars[i];
			switch(i%5)
			{
				case 0:
					c ^= '.';
					break;
				case 1:
					c ^= '{';
					break;
				case 2:
					c ^= 'n';
					break;
				case 3:
					c ^= 'E';
					break;
				default:
					c ^= 'l';
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
