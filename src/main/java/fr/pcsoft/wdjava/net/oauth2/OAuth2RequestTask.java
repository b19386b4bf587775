package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.socket.SocketManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.BaseActivityListener;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Demande d'authentification OAuth 2.0 : lance l'activité d'authentification et attend son résultat, le jeton
 * ({@link WDOAuth2Manager.OAuth2Token}), ou en mode code seul (synch) la chaîne reçue du serveur.
 */
final class OAuth2RequestTask extends BackgroundTask<Object>
{
	private static final int REQUEST_CODE = 0x4F32;

	/** La demande en cours, qui reçoit le résultat de l'activité. */
	private static OAuth2RequestTask pending = null;

	private final boolean synch;
	private final WDOAuth2Manager.OAuth2Parameters parameters;

	OAuth2RequestTask(boolean synch, WDOAuth2Manager.OAuth2Parameters parameters)
	{
		this.synch = synch;
		this.parameters = parameters;
	}

	@Override
	protected void work()
	{
		synchronized (OAuth2RequestTask.class)
		{
			pending = this;
		}
		final Activity activity = ActivityManager2.getCurrentActivity();
		final WDFenetre fenetre = activity instanceof WDActivite ? ((WDActivite) activity).getListenerManager() : null;
		if (fenetre != null)
		{
			// Abandon par l'utilisateur : l'activité se termine sans résultat
			fenetre.ajouterEcouteurActivite(new BaseActivityListener()
			{
				@Override
				public void onActivityResult(Activity activite, int requestCode, int resultCode, Intent data)
				{
					if (requestCode == REQUEST_CODE)
					{
						fenetre.supprimerEcouteurActivite(this);
						if (resultCode != Activity.RESULT_OK)
						{
							String message = WDOAuth2Manager.OAuthActivity.getErrorMessage(data);
							onAuthResult(null, new OAuth2Exception(message != null ? message : ""));
						}
					}
				}
			});
		}
		activity.startActivityForResult(WDOAuth2Manager.OAuthActivity.createIntent(activity, parameters, !synch), REQUEST_CODE);
	}

	/**
	 * Résultat de l'activité d'authentification pour la demande en cours (sans effet s'il est déjà rendu).
	 */
	static void onAuthResult(WDOAuth2Manager.OAuth2Token token, Exception error)
	{
		OAuth2RequestTask task;
		synchronized (OAuth2RequestTask.class)
		{
			task = pending;
			pending = null;
		}
		if (task == null)
		{
			return;
		}
		if (task.isStarted() && SocketManager.isRegistered(WDOAuth2Manager.getSocketName()))
		{
			// Demande asynchrone : le socket local n'est plus attendu
			SocketManager.closeConnection(WDOAuth2Manager.getSocketName());
		}
		if (error != null || token == null)
		{
			task.fail(error != null ? error : new OAuth2Exception(""));
		}
		else
		{
			task.postResult(task.synch ? token.getAccessToken() : token);
		}
	}
}
