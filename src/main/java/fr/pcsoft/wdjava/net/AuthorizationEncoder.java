package fr.pcsoft.wdjava.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Valeur de l'en-tête d'autorisation HTTP "Basic" (serveur ou proxy) d'un utilisateur et de son mot de passe.
 */
public final class AuthorizationEncoder
{
	private AuthorizationEncoder()
	{
	}

	/**
	 * @return "Basic " suivi de "utilisateur:motdepasse" en base 64
	 */
	public static String encode(String user, String password)
	{
		final String credentials = (user != null ? user : "") + ":" + (password != null ? password : "");
		return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
