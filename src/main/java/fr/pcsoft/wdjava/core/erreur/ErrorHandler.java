package fr.pcsoft.wdjava.core.erreur;

/**
 * Traitement des erreurs non fatales installé sur un contexte (QUAND ERREUR) : le type de traitement et
 * l'action sur une erreur, qui peut la propager en la levant.
 */
public interface ErrorHandler {

	int getTreatment();

	void handleError(WDErreurNonFatale erreur);
}
