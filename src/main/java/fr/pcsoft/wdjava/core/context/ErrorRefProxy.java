/*
 * A proxy whose reference lookup never yields an object: resolving it reports an error through the
 * error manager, using a message built from a class-level key, and then returns null.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

final class ErrorRefProxy extends WDBaseProxy {

	private static final String MESSAGE_KEY = decode(toChars(""));

	@Override
	public WDObjet getRefProxy() {
		WDErreurManager.reportError(MessageFormatter.format(MESSAGE_KEY, new String[0]));
	    return null;
    }

	/**
	 * Déchiffre les chaînes constantes de la classe
	 */
	private static String decode(char[] chars) {
		// Each character is XORed with one of five keys picked by its position modulo 5; for
		// example position 7 uses 7 % 5 = 2, so key 107.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 103; break;
				case 1: key = 126; break;
				case 2: key = 107; break;
				case 3: key = 77; break;
				default: key = 58; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3a;
		}
		return chars;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.WDBaseProxy#release()
	 */
	@Override
	public void release() {
	}
}
