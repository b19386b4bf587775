/*
 * Passes a closed window's return value to the callback as one integer argument, then detaches the
 * listener. Unlike the message-box listener, it has no null check on the callback and no mapping
 * of result values.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

class WindowResultListener implements WindowListener {
	final WDMsgBoxManagerImpl owner;
	final WDCallback callback;

	WindowResultListener(WDMsgBoxManagerImpl owner,WDCallback callback) {
		super();
		this.owner=owner;
		this.callback=callback;
	}

	@Override
	public void onWindowClosed(WindowControl win){
		// The window's returned value is read as an int and wrapped in a new WDEntier4 for each
		// call.
		final int nResultat=win.getValeurRenvoyee().getInt();
		callback.execute(new WDObjet[]{new WDEntier4(nResultat)});
		// Removal after the callback means the listener fires once for each close.
		win.supprimerEcouteurFenetre(this);					
	}

	@Override
	public void onWindowOpened(WindowControl win){}

	@Override
	public void onWindowShown(WindowControl win){}
}
