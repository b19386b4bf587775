package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.mask.PredefinedMasks;
import fr.pcsoft.wdjava.ui.masque.WDMasqueSaisieWL;

public class WDAPIMasque {

   private static final String[] ENCODED_STRINGS = {
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
   };

	/**
	 * Mettre en place le masque de saisie des numéros de téléphone.
	 *
	 * @param pValeur         Valeur à laquelle le masque de saisie sera appliqué
	 * @param pAvecEspace Espace entre chaque bloc de saisie
	 * @return Nouveau masque de saisie
	 */
	public static WDObjet masqueNumeroDeTelephone(String pValeur, int pAvecEspace) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[0]);
		try {
			return PredefinedMasks.getInstance().phoneNumberMask(pValeur, pAvecEspace);
		} finally {
			context__.close();
		}
	}

	/**
	 * Mettre en place un masque de saisie dans l'objet $pObjet
	 *
	 * @param pObjet     Objet auquel le masque de saisie sera appliqué
	 * @param pMasque format
	 * @return Le masque lui-même
	 */
	public static WDObjet masqueFormate(WDObjet pObjet, String pMasque) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[4]);
		try {
			WDMasqueSaisieWL m__ = checkMasqueSaisie(pObjet, 1);
			return m__.applyFormat(pMasque);
		} finally {
			context__.close();
		}
	}

	/**
	 * Mettre en place le masque de saisie des codes postaux.
	 *
	 * @param pValeur         Valeur à laquelle le masque de saisie sera appliqué
	 * @param pAvecEspace Espace entre chaque bloc de saisie
	 * @return Le masque lui-même
	 */
	public static WDObjet masqueCodePostal(String pValeur, int pAvecEspace) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[5]);
		try {
			return PredefinedMasks.getInstance().postalCodeMask(pValeur, pAvecEspace);
		} finally {
			context__.close();
		}
	}

	/**
	 * Mettre en place le masque de saisie des numéros de téléphone, sans espace entre les blocs.
	 *
	 * @param pValeur Valeur à laquelle le masque de saisie sera appliqué
	 * @return Le masque lui-même
	 */
	public static WDObjet masqueNumeroDeTelephone(String pValeur) {
		return masqueNumeroDeTelephone(pValeur, 0);
	}

	private static final WDMasqueSaisieWL checkMasqueSaisie(WDObjet pObjet, int pNParam) {
		WDMasqueSaisieWL res__ = (pObjet != null) ? pObjet.checkType(WDMasqueSaisieWL.class) : null;
		if (res__ == null) {
			WDErreurManager.signalError(new String[]{
					MessageFormatter.getMessage(ENCODED_STRINGS[1], String.valueOf(pNParam)),
					MessageFormatter.getMessage(ENCODED_STRINGS[3],
							(pObjet != null) ? pObjet.getNomType() : "",
							MessageFormatter.getString(ENCODED_STRINGS[2])
					)
			});
		}
		return res__;

	}

	public static WDObjet masqueCodePostal(String pValeur) {
		return masqueCodePostal(pValeur, 0);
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
			int key__ = index__ == 0 ? 2 : index__ == 1 ? 81 : index__ == 2 ? 120 : index__ == 3 ? 6 : 39;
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
			chars[0] ^= 0x27;
		}
		return chars;
	}

}
