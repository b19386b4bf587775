/*
 * Passes every key event on a view to the owning GroupeOptions.onKey and returns its result as
 * whether the event was consumed.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.KeyEvent;
import android.view.View;

class KeyListenerDelegate implements View.OnKeyListener {
	final GroupeOptions groupeOptions;
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return groupeOptions.onKey(v,keyCode,event) ;
	}

	KeyListenerDelegate(GroupeOptions groupe) {
		groupeOptions = groupe;
	}
}
