package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Saisie refusée par un champ de saisie à jetons.
 */
public class TagInputException extends WDException {

	public TagInputException(String message) {
		super(message);
	}

	/**
	 * La valeur que renvoie la fonction WLangage en échec.
	 */
	public boolean isRecoverable() {
		return getBooleanResult();
	}
}
