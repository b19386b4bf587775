/*
 * Runs a Facebook login for a PermissionSet and reports the outcome through BackgroundTask's
 * setResult, setException and deliver. work picks the first login. Requests with only publish
 * permissions go straight to the publish login. Any other request starts with the read login and
 * sets resultPending when publish permissions are also wanted. On a flagged success, the publish
 * login is posted to the main thread through LoginPostRunnable, and only the following success
 * delivers the LoginResult. Cancel or error delivers a null result with a LoginError.
 */
package fr.pcsoft.wdjava.facebook;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.thread.MainThread;

final class LoginCallback extends BackgroundTask<LoginResult>  implements FacebookCallback<LoginResult> {
	private boolean resultPending=false;
	Activity activity;
	PermissionSet request;
	
	public LoginCallback(Activity activity,PermissionSet request) {
		this.request = request;
		this.activity=activity;
	}
	
	@Override
	public void onCancel() {
		setResult(null);
		setException(new LoginError(MessageFormatter.format(loginErrorMessages[1])));
		deliver();
	}

	@Override
	public void onError(FacebookException error) {
		setResult(null);
		// Message entry 0 takes the SDK error text as its argument, while the cancel message at
		// entry 1 takes none.
		setException(new LoginError(MessageFormatter.format(loginErrorMessages[0],error.getMessage())));
		deliver();
	}

	@Override
	public void onSuccess(LoginResult result) {
		if (resultPending) {
			// les permissions de publication sont demandées après celles de lecture
			resultPending=false;
			MainThread.getHandler().post(new LoginPostRunnable(this));
		} else {
			setResult(result);
			deliver();
		}
	}

	@Override
	protected void work() {
		// Example: read 2 and publish 1 start a read login with resultPending true, then a publish
		// login, then delivery. Read 0 and publish 1 skip the read step and leave the flag false.
		if (request.hasPublishPermissions() && !request.hasReadPermissions()) {
			FacebookLoginManager.startPublishLogin(FacebookLoginManager.getInstance(), activity, request.publishPermissions);
		} else {
			resultPending=request.hasPublishPermissions();
			FacebookLoginManager.startReadLogin(FacebookLoginManager.getInstance(), activity, request.readPermissions);
		}
	}

	private static final String[] loginErrorMessages={
			decode(prepareChars("")),
			decode(prepareChars(""))
	};

	/**
	 * Each message is built once at class load by XORing every character with a key chosen by its
	 * position modulo 5.
	 */
	private static String decode(char ...data) {
		int length = data.length;
		for (int i2 = 0;length > i2;++i2) {
			data[i2] = (char)(data[i2] ^ ((i2 % 5) != 0?(i2 % 5) != 1?(i2 % 5) != 2?(i2 % 5) != 3?24:21:54:52:48));
		}
		return new String(data).intern();
	}

	private static char[] prepareChars(String data) {
		char[] chars = data.toCharArray();
		if (chars.length == 1) {
			char first = chars[0];
			first = (char)(first ^ 24);
			chars[0] = first;
		}
		return chars;
	}
}
