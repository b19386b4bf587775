package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.context.ContextFactory;

/**
 * Makes the HF contexts ({@link WDHF_Contexte#CREATOR}).
 */
class ContexteCreator implements ContextFactory<WDHF_Contexte> {

	@Override
	public WDHF_Contexte create() {
		return new WDHF_Contexte();
	}
}
