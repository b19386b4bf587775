/*
 * A report type that cannot be printed on its own: onStartPrinting always raises an error naming
 * the report, and never sets the printing flag or builds the context as WDEtat does. Its message
 * key is decoded once at class load by the private helpers.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Représente un état composite.<br>
 * 
 */
public abstract class WDEtatComposite extends WDEtat {
	/**
	 * Decoded at class load and formatted with the report name when printing is refused.
	 */
	private static final String MESSAGE_COMPOSITE = decodeChars(stringToChars("")); // $NON-NLS-1$

	@Override
	public void onStartPrinting() {
		WDErreurManager.declencherErreur(MessageFormatter.formater(MESSAGE_COMPOSITE, getName()));
	}

	/**
	 * Uses the same index-modulo-5 XOR as WDEtat, but with this class's own five key characters.
	 */
	private static String decodeChars(char[] arrc) {
		int n = arrc.length;
		for (int i = 0; n > i; ++i) {
			char c3;
			char c = arrc[i];
			switch (i % 5) {
			case 0: {
				c3 = '-';
				break;
			}
			case 1: {
				c3 = '@';
				break;
			}
			case 2: {
				c3 = '@';
				break;
			}
			case 3: {
				c3 = 'z';
				break;
			}
			default: {
				c3 = 'M';
			}
			}
			arrc[i] = (char) (c ^ c3);
		}
		return new String(arrc).intern();
	}

	private static char[] stringToChars(String string) {
		char[] arrc = string.toCharArray();
		if (arrc.length == 1) {
			arrc[0] = (char) (arrc[0] ^ 77);
		}
		return arrc;
	}
}
