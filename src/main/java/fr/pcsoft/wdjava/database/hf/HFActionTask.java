package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Runs, on the UI thread, the procedure registered for the engine's client actions: it receives the
 * action code, then the action's values.
 */
class HFActionTask implements Runnable {
	private final WDCallback callback;
	private final String[] descriptions;
	private final WDObjet[] values;
	private final int action;
	private final boolean validation;

	HFActionTask(WDCallback callback, String[] descriptions, WDObjet[] values, int action, boolean validation) {
		this.callback = callback;
		this.descriptions = descriptions;
		this.values = values != null ? values : new WDObjet[0];
		this.action = action;
		this.validation = validation;
	}

	@Override
	public void run() {
		if (this.callback == null) {
			return;
		}
		WDObjet[] parameters = new WDObjet[this.values.length + 1];
		parameters[0] = new WDEntier4(this.action);
		System.arraycopy(this.values, 0, parameters, 1, this.values.length);
		this.callback.execute(parameters);
	}
}
