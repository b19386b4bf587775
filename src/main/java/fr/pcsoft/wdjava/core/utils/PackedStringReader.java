package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Outil de lecture de chaînes encodées dans un tableau d'octets fourni.
 */
public final class PackedStringReader extends DataInputStream
{
	private static final String[] strings;
	
	static
	{
		strings = new String[]
		{
			decrypt(toChars("")),
			decrypt(toChars(""))
		};
	}


	/**
	 * Constructeur.
	 */
	public PackedStringReader(byte[] data)
	{
		super(new ByteArrayInputStream(data));
	}


	/**
	 * Permet de lire une chaîne de caractères depuis le flux dans lequel se trouve le lecteur.
	 * @return la chaîne trouvée ou <code>null</code> si la longueur lue est nulle ou négative.
	 */
	public final String readString()
			throws IOException
	{
		String t_str = null;

		int iLen = readInt();
		AssertionReporter.assertGreaterThan(iLen, 0L, strings[1]);
		if (iLen > 0)
		{
			if (iLen == 1)
			{
				read();
				t_str = "";
			}
			else
			{
				byte[] t_chars = new byte[iLen -= 1];
				readFully(t_chars, 0, iLen);
				read();
				t_str = ValueConverter.decodeString(t_chars, strings[0]);
			}
		}

		return t_str;
	}
	

	
	private static String decrypt(char[] chars)
	{
		for(int i = 0, s = chars.length; s>i; i++)
		{
			chars[i] = (char) ((int)chars[i] ^ (i%5==0?116:i%5==1?16:i%5==2?26:i%5==3?24:22));
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String chars)
	{
		char[] t = chars.toCharArray();
		if(t.length==1)
		{
			t[0] ^= 22;
		}
		return t;
	}
}
