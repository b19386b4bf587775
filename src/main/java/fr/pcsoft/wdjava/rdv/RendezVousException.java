package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Échec d'une opération sur un rendez-vous de l'agenda Android (permission refusée, agenda absent, dates
 * incohérentes, écriture refusée par le fournisseur de contenu).
 */
public class RendezVousException extends WDException {

	public RendezVousException(String message) {
		super(message);
	}

	public RendezVousException(String message,String details) {
		super(message,details);
	}

	public RendezVousException(int code,String message) {
		super(message,code);
	}

	/**
	 * @return vrai si l'erreur est fatale
	 */
	public final boolean isFatal() {
		return isFatale();
	}
}
