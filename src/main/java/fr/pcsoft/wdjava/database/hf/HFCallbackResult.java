package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An error registered with a procedure (hSurErreur): the procedure runs on the error and gives the
 * action code back.
 */
public class HFCallbackResult extends HFResult {
	private final WDCallback callback;

	public HFCallbackResult(int type, String name, WDCallback callback) {
		super(type, name);
		this.callback = callback;
	}

	@Override
	public int getAction() {
		if (this.callback == null) {
			return 0;
		}
		WDObjet result = this.callback.execute();
		return result != null ? result.getInt() : 0;
	}
}
