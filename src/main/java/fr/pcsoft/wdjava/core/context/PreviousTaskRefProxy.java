/*
 * Resolves to the result of the task returned by WDContexte.getMaTacheParallelePrecedente, looked
 * up afresh on each call, and flags itself as an internal variable.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;

final class PreviousTaskRefProxy extends WDBaseProxy {

	@Override
	public WDObjet getRefProxy() {
	    return WDContexte.getMaTacheParallelePrecedente().getResult();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.WDBaseProxy#isVariableInterne()
	 */
	@Override
	public boolean isVariableInterne() {
	    return true;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.WDBaseProxy#release()
	 */
	@Override
	public void release() {
	}
}
