package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.ContextFactory;

/**
 * Makes the HF contexts ({@link WDHF_Contexte#CREATOR}); a new context is handed to the project, which opens
 * its analysis in it (IWDEnsembleElement.onCreateHFContext).
 */
class ContexteCreator implements ContextFactory<WDHF_Contexte> {

	@Override
	public WDHF_Contexte create() {
		final WDHF_Contexte contexte = new WDHF_Contexte();
		final WDApplicationManager application = WDApplicationManager.getInstance();
		final WDProjet projet = application != null ? application.getProjet() : null;
		if (projet != null) {
			projet.onCreateHFContext(contexte);
		}
		return contexte;
	}
}
