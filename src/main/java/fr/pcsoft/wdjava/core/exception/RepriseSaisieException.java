package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;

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

	/**
	 * Redonne le focus au champ indiqué.
	 */
	public void reprendreSaisie() {
		if(champ instanceof Champ)
			((Champ) champ).prendreFocus();
	}
}
