package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.UIContext;

/**
 * ReprendSaisie : arrête le traitement en cours pour redonner la saisie au champ indiqué.
 */
public class RepriseSaisieException extends RuntimeException {

	private final UIContext champ;

	public RepriseSaisieException(UIContext champ) {
		this.champ = champ;
	}

	/**
	 * Le champ qui reprend la saisie.
	 */
	public UIContext getChamp() {
		return champ;
	}
}
