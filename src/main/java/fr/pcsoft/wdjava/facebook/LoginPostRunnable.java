/*
 * When run, starts the publish-permission login for the callback's activity and publish list.
 */
package fr.pcsoft.wdjava.facebook;

class LoginPostRunnable implements Runnable {
	final LoginCallback callback;

	LoginPostRunnable(LoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		FacebookLoginManager.startPublishLogin(FacebookLoginManager.getInstance(), callback.activity, callback.request.publishPermissions);
	}
}
