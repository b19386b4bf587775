/*
 * Forwards focus gains on a view to the shared FocusManager, but only when the owning
 * GroupeOptions reports it does not handle focus itself; focus losses are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;

import fr.pcsoft.wdjava.ui.focus.FocusManager;

class FocusListenerDelegate implements View.OnFocusChangeListener {
	final GroupeOptions groupeOptions;
	FocusListenerDelegate(GroupeOptions groupe) {
		groupeOptions = groupe;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if ( hasFocus && !groupeOptions.isFocusHandled()){
			FocusManager.getInstance().onFocusGained();
		}
	}
}
