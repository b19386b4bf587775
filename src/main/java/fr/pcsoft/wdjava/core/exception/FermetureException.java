package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.UIContext;

/**
 * Fermeture de la fenêtre en cours depuis son propre traitement : arrête le traitement de la fenêtre fermée.
 */
public class FermetureException extends RuntimeException {

	private final UIContext fenetre;

	public FermetureException(UIContext fenetre) {
		this.fenetre = fenetre;
	}

	/**
	 * La fenêtre fermée.
	 */
	public UIContext getFenetre() {
		return fenetre;
	}
}
