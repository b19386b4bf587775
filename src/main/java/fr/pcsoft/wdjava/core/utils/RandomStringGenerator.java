package fr.pcsoft.wdjava.core.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Builds random strings with SecureRandom. If the caller supplies a character set, each position
 * draws from it. Otherwise the string mixes second-set/first-set character pairs, formatted
 * fragments that embed a first-set character, and a short run of digits placed at a random offset.
 */
public class RandomStringGenerator
{
	private static final String charSets[];
	private static final String fragments[];
	
	static
	{
		charSets = new String[]
		{
			decrypt(toChars("")),
			decrypt(toChars(""))
		};
		fragments = new String[]
		{
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars(""))
		};
	}
	
	
	/**
	 * Permet d'obtenir une chaîne de caractères aléatoire pour les propriétés fournies.
	 * @param size la taille de la chaîne de caractères aléatoire à générer
	 * @param stringProperty une chaîne contenant l'ensemble des caractères à utiliser, ou une chaîne vide pour utiliser les ensembles par défaut
	 * @return la chaîne de caractères aléatoire.
	 */
	public static final String randomString(final int size, final String stringProperty)
	{
		if(size<=0)
			return "";
		
		Random rand = new SecureRandom();
		
		if(StringUtils.isEmpty(stringProperty))
		{
			// A single character comes from the second or the first set with equal odds.
			if(size==1)
			{
				return Math.abs(rand.nextInt())%2==0?String.valueOf(pickSecondSetChar(rand)):String.valueOf(pickFirstSetChar(rand));
			}

			final StringBuilder host = new StringBuilder(size);
			
			// base is where the digit run may start; diff is 0-4, and digits go only at positions
			// strictly between base and base+diff. Sizes 2-3 give size/2 = 1, so diff is 0 and no
			// digits appear; size 1 already returned, so there is no division by zero.
			int random = Math.abs(rand.nextInt());
			int base = random%size;
			int diff = Math.abs(rand.nextInt())%(size/2)%5;
			
			String gen;
			for(int i=0;size>i;)
			{
				if(i>base && i<base+diff)
				{
					host.append((char) (Math.abs(rand.nextInt())%8+50));//"23456789"
					++i;
				}
				else
				{
					//Ajoute des parties de mots aléatoires
					if((size-i==3||size-i>=5) && Math.abs(rand.nextInt())%2==0)
					{
						// Fragments are tried only when 3 or at least 5 characters remain, on a
						// coin flip; i advances by the formatted fragment's length.
						gen = StringUtils.format(fragments[Math.abs(rand.nextInt())%fragments.length], new String[]{String.valueOf(pickFirstSetChar(rand))});
						host.append(gen);
						i+=gen.length();
					}
					else
					{
						// With one character left, only a second-set character is appended; i
						// still advances by 2, which ends the loop.
						gen = size-i==1 ? String.valueOf(pickSecondSetChar(rand)) : String.valueOf(pickSecondSetChar(rand))+String.valueOf(pickFirstSetChar(rand));
						host.append(gen);
						i+=2;
					}
				}
			}
			return host.toString();
		}
		else
		{
			int size2 = stringProperty.length();
			if(size2==1)
				return "";
			
			final StringBuilder host = new StringBuilder(size);
			for(int i=0;size>i;++i)
			{
				host.append(stringProperty.charAt(Math.abs(rand.nextInt())%size2));
			}
			return host.toString();
		}
	}

	private static final char pickFirstSetChar(Random rand)
	{
		// Only the first 11 characters of the first set can be picked; pickSecondSetChar uses the
		// first 39 of the second.
		return  charSets[0].charAt(Math.abs(rand.nextInt())%11);
	}
	
	private static final char pickSecondSetChar(Random rand)
	{
		return charSets[1].charAt(Math.abs(rand.nextInt())%39);
	}
	private static String decrypt(char[] chars)
	{
		for(int i = 0, s = chars.length; s>i; i++)
		{
			// XORs each character with one of five constants chosen by its position modulo 5, then
			// interns the string.
			chars[i] = (char) ((int)chars[i] ^ (i%5==0?97:i%5==1?32:i%5==2?21:i%5==3?20:112));
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String chars)
	{
		char[] t = chars.toCharArray();
		if(t.length==1)
		{
			t[0] ^= 112;
		}
		return t;
	}
}
