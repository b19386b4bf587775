package fr.pcsoft.wdjava.facebook;

import com.facebook.login.LoginManager;

/**
 * Nature des permissions Facebook.
 */
final class PermissionUtils {

	/**
	 * @return vrai si la permission est une permission de publication (sinon, de lecture), selon le SDK Facebook
	 */
	static boolean isPublishPermission(String permission) {
		return LoginManager.isPublishPermission(permission);
	}
}
