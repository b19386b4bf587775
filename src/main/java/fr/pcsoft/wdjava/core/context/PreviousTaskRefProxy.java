package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.ReferenceProxy;
import fr.pcsoft.wdjava.core.WDObjet;

final class PreviousTaskRefProxy extends ReferenceProxy {

	@Override
	public WDObjet getRefProxy() {
	    return WDContexte.getMaTacheParallelePrecedente().getValeurRenvoyee();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.ReferenceProxy#isVariableInterne()
	 */
	@Override
	public boolean isVariableInterne() {
	    return true;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.ReferenceProxy#release()
	 */
	@Override
	public void release() {
	}
}
