package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.UniqueIdGenerator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.Random;
import java.util.UUID;

/**
 * Génération d'identifiants uniques et de nombres pseudo aléatoires
 */
public class IdGenerator {

	public static final int					FORMAT_PLAIN							= 0;

	public static final int					FORMAT_BRACED							= 1;

	public static final int					FORMAT_NATIVE							= 2;
		
	private static final String[] errorMessages 									= new String[]{
		decode(toChars("")),
		decode(toChars(""))
	};

	public static Random random 													= new Random();

	/**
	 * Fonction construisant un indentifiant unique
	 * @param format spécification du format de l'identifiant : FORMAT_PLAIN, FORMAT_BRACED ou FORMAT_NATIVE
	 * @return String identifiant unique
	 */
	public static final String newId(int format) {
		if(format == FORMAT_NATIVE) {
			return UniqueIdGenerator.generate().toString();
		}
		String val = UUID.randomUUID().toString();
		if(format == FORMAT_PLAIN) {
			return StringUtils.replace(val,
								 "",
								 "");
		}
		else {
			StringBuilder sb = new StringBuilder(val.length() + 2);
			sb.append('{').append(val).append('}');
			return sb.toString();
		}
	}

	/**
	 * Fonction générant un nombre réel, compris entre 0 et 1 (non inclu) de façon pseudo aléatoire.
	 * @return double nombre aléatoire
	 */
	public static final synchronized double nextRandomDouble() {
		return random.nextDouble();
	}

	/**
	 * Fonction générant un nombre entier pseudo aléatoire compris entre min et max
	 * @param min valeur minimale (incluse)
	 * @param max valeur maximale (incluse)
	 * @return int un nombre entier compris entre les deux bornes
	 */
	public static final synchronized int nextIntInRange(int min, int max) {
		if(max == Integer.MAX_VALUE) {
			max--;
		}
		if(min > max) {
			WDErreurManager.signalError(MessageFormatter.format(errorMessages[1],
											  MessageFormatter.format(errorMessages[0])));
		}
		int kmax = Math.abs(max - min) + 1;
		return random.nextInt(kmax) + min;
	}

	/**
	 * Fonction assignant une graine à partir de laquelle les valeurs sont générées
	 * @param seed valeur initiale, si égale -1 la valeur est générée à partir de l'horloge système
	 */
	public static final synchronized void setSeed(int seed) {
		if(seed == -1) {
			random.setSeed(System.currentTimeMillis());
		}
		else {
			random.setSeed(seed);
		}
	}

	private static String decode(char[] pString) {
		char[] mask = new char[]{12,63,109,63,56};
		int i = 0, j = 0, l = pString.length;
		while(l > j) {
			pString[j] = (char)(pString[j] ^ mask[i]);
			j++;
			i = j % 5;
		}
		return new String(pString).intern();
	}

	private static char[] toChars(String pString) {
		char[] res = pString.toCharArray();
		if(res.length == 1) {
			res[0] = (char)(res[0] ^ 56);
		}
		return res;
	}
}
