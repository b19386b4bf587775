package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.application.WindowCallbacks;

import java.util.ArrayList;

/**
 * Closes the HF contexts that are still open when the application releases its resources.
 */
class ContexteApplicationListener extends WindowCallbacks {

	@Override
	public void onStart() {
		ArrayList<WDHF_Contexte> open;
		synchronized (WDHF_Contexte.contexts) {
			open = new ArrayList<>(WDHF_Contexte.contexts);
		}
		for (WDHF_Contexte contexte : open) {
			contexte.close();
		}
	}
}
