package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.database.hf.HFContext;

/**
 * Ensemble d'éléments (projet, composant interne) qui partagent un même contexte HF : le contexte
 * est créé à la première demande et remis à l'ensemble par {@link #onCreateHFContext(HFContext)}.
 */
public interface IWDEnsembleElement
{
	/**
	 * @return le contexte HF de l'ensemble, null s'il n'est pas encore créé
	 */
	HFContext getHFContext();

	/**
	 * Reçoit le contexte HF créé pour l'ensemble.
	 */
	void onCreateHFContext(HFContext context);
}
