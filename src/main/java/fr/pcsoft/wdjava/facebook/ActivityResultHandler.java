/*
 * Listener that forwards every activity result, after the base listener's own handling, to the
 * Facebook callback manager obtained from the given FacebookLoginManager, so the login results
 * returned to the activity reach the SDK callbacks.
 */
package fr.pcsoft.wdjava.facebook;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.ui.activite.BaseActivityListener;

class ActivityResultHandler extends BaseActivityListener {
	final FacebookLoginManager manager;

	ActivityResultHandler(FacebookLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onActivityResult(Activity activity,int requestCode,int resultCode, Intent data) {
		super.onActivityResult(activity,requestCode,resultCode,data);
		// transmet le résultat au gestionnaire de callbacks Facebook
		FacebookLoginManager.getCallbackManager(manager).onActivityResult(requestCode, resultCode, data);
	}
}
