package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.media.MediaRecorderController;
import fr.pcsoft.wdjava.media.MediaPlaybackHolder;
import fr.pcsoft.wdjava.media.CodedResult;

public class WDAPIMedia {
private static final String[] ENCODED_STRINGS = {
			decrypt(toChars("")),
			decrypt(toChars("")),
	};

	public static void son(String pFichier, int pBoucle) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[1]);
		try {
			MediaPlaybackHolder.getInstance().play(pFichier, (pBoucle == 0), pBoucle == 8);
		} catch (CodedResult e_) {
			//NOP
		} finally {
			context__.close();
		}
	}

	public static final WDBooleen magnetoAction(int pType, String pParametre) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[0], ContextManager.FLAG_DEFAULT);
		try {
			MediaRecorderController.execute(pType, pParametre);
			return new WDBooleen(true);
		} catch (CodedResult e_) {
			WDErreurManager.signalError(context__, e_);
		} finally {
			context__.close();
		}
		return new WDBooleen(false);

	}

	/**
	 * Joue le fichier son indiqué.
	 *
	 * @param pFichier Nom du fichier son.
	 */
	public static void son(String pFichier) {
		son(pFichier, 1);
	}

	public static final WDBooleen magnetoAction(int pType) {
		return magnetoAction(pType, "");
	}

	/**
	 * Decrypt an encoded chars array
	 *
	 * @param pChars The encoded chars array
	 * @return a String containing a decoded value
	 */
	private static String decrypt(char[] pChars) {
		char encoded = 0;
		char decoded = 0;
		for (int i__ = 0, count__ = pChars.length; count__ > i__; i__++) {
			encoded = pChars[i__];
			int index__ = i__ % 5;
			int key__ = index__ == 0 ? 124 : index__ == 1 ? 35 : index__ == 2 ? 51 : index__ == 3 ? 121 : 102;
			decoded = (char) (encoded ^ key__);
			pChars[i__] = decoded;
		}
		return new String(pChars).intern();
	}

	/**
	 * Converts an encoded string to chars; a single character gets an extra XOR.
	 *
	 * @param pValue The encoded string
	 * @return the chars to decrypt
	 */
	private static char[] toChars(String pValue) {
		char[] chars = pValue.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x66;
		}
		return chars;
	}

}
