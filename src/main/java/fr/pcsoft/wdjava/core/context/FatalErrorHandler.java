/*
 * Runs one fixed reaction to a non-fatal error, chosen by the treatment code given at
 * construction. The reactions are to rethrow it, run a named callback, show the message and
 * terminate, show it and abort, or attach a return value and rethrow. param carries the callback
 * name or the return value, and context gives the name used when param is null.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.ErrorHandler;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.exception.AbortException;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.dialogue.MessageBoxManager;

class FatalErrorHandler implements ErrorHandler {
	final WDContexte	owner;
	final int			treatment;
	final Object		param;
	final ContextBase	context;

	FatalErrorHandler(WDContexte owner,int treatment,Object param,ContextBase context) {
		this.owner = owner;
		this.treatment = treatment;
		this.param = param;
		this.context = context;
	}

	@Override
	public int getTreatment() {
		return treatment;
	}

	@Override
	public void handleError(WDErreurNonFatale erreur) {
		// Treatment values outside 0 to 6 match no case, so the error is silently dropped.
		switch(treatment) {
			case 0 : // On propage l'exception.
				throw erreur;
			case 1 : // Appel de la procédure de callback.
				// The callback is looked up by param's text; if none resolves, the error is
				// ignored.
				WDCallback call = WDCallback.resolveByName(param.toString(),0);
				if(call != null) {
					WDObjet res = call.execute(1,new WDObjet[0]);
					if(res != null && !(res instanceof WDVoid)) {
						// A result of -2147483645 aborts with AbortException, -2147483644
						// terminates the application and then returns, and any other value returns
						// normally.
						switch(res.getInt()) {
							case -2147483645 :
								throw new AbortException(null);

							case -2147483644 :
								WDApplicationManager.getInstance().terminate(false);
								break;
						}
					}
				}
				break;
			case 2 : // Fin de l'exécution de l'application.
				// If the status text throws, a message box shows the message instead; termination
				// follows either way.
				try {
					MessageBoxManager.getInstance().showStatusText(erreur.getMessage(),4);
				} catch(Exception e) {
					MessageBoxManager.getInstance().showMessageBox(1,erreur.getMessage(),new String[0],0);
				}

				WDApplicationManager.getInstance().terminate(false);
				break;
			case 3 :
			case 4 :
				try {
					MessageBoxManager.getInstance().showStatusText(erreur.getMessage(),2);
				} catch(Exception e) {
					MessageBoxManager.getInstance().showMessageBox(1,erreur.getMessage(),new String[0],0);
				}
				throw new AbortException(null);
			case 5 :
				// A param that is not a WDObjet makes this case return quietly; otherwise the
				// error carries param, or a WDVoid built from the context name, and is rethrown.
				if(param != null && !(param instanceof WDObjet))
					break;

				erreur.setReturnValue(param != null ? (WDObjet)param : new WDVoid(context.name));
				throw erreur;
			// Same as case 5, but the message is shown before rethrowing.
			case 6 :
				if(param != null && !(param instanceof WDObjet))
					break;

				erreur.setReturnValue(param != null ? (WDObjet)param : new WDVoid(context.name));
				try {
					MessageBoxManager.getInstance().showStatusText(erreur.getMessage(),1);
				} catch(Exception e) {
					MessageBoxManager.getInstance().showMessageBox(1,erreur.getMessage(),new String[0],0);
				}
				throw erreur;
		}
	}
}
