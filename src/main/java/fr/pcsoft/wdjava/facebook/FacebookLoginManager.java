package fr.pcsoft.wdjava.facebook;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.List;

/**
 * Connexion Facebook : lance la connexion du SDK Facebook (permissions de lecture ou de publication) ; le resultat
 * de l'activite de connexion est transmis a son gestionnaire de callbacks.
 */
final class FacebookLoginManager {

	private static FacebookLoginManager instance = null;

	private final CallbackManager callbackManager = CallbackManager.Factory.create();

	static synchronized FacebookLoginManager getInstance() {
		if (instance == null) {
			instance = new FacebookLoginManager();
		}
		return instance;
	}

	static CallbackManager getCallbackManager(FacebookLoginManager manager) {
		return manager.callbackManager;
	}

	static void startReadLogin(FacebookLoginManager manager, Activity activity, List<String> permissions) {
		LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
	}

	static void startPublishLogin(FacebookLoginManager manager, Activity activity, List<String> permissions) {
		LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
	}
}
