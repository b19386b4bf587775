package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.QueryStringParser;
import fr.pcsoft.wdjava.socket.SocketManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Tâche de l'activité d'authentification OAuth 2.0 : attend sur le socket local la redirection du navigateur
 * (requête HTTP portant le code d'autorisation), lui répond par la page de fin, puis échange le code contre un
 * jeton auprès du serveur (ou rend le code seul), et termine l'activité.
 */
final class OAuth2ActivityTask extends AsyncTask<WDOAuth2Manager.OAuth2Parameters, Void, WDOAuth2Manager.OAuth2Token>
{
	// Noms des paramètres de la redirection (RFC 6749, 4.1.2)
	private static final String PARAM_CODE = "code";
	private static final String PARAM_STATE = "state";
	private static final String PARAM_ERROR = "error";

	private final WDOAuth2Manager.OAuthActivity activity;
	private final boolean returnToken;
	private Exception error = null;

	OAuth2ActivityTask(WDOAuth2Manager.OAuthActivity activity, boolean returnToken)
	{
		this.activity = activity;
		this.returnToken = returnToken;
	}

	@Override
	protected WDOAuth2Manager.OAuth2Token doInBackground(WDOAuth2Manager.OAuth2Parameters... params)
	{
		WDOAuth2Manager.OAuth2Parameters parameters = params[0];
		try
		{
			String code = waitForCode(parameters);
			if (!returnToken)
			{
				return new WDOAuth2Manager.OAuth2Token(code);
			}
			return requestToken(parameters, code);
		}
		catch (Exception e)
		{
			error = e;
			return null;
		}
	}

	/**
	 * Accepte la connexion du navigateur redirigé, lit sa requête et répond par la page de fin.
	 * @return le code d'autorisation de la redirection
	 */
	private String waitForCode(WDOAuth2Manager.OAuth2Parameters parameters) throws Exception
	{
		String client = SocketManager.acceptConnection(WDOAuth2Manager.getSocketName());
		try
		{
			ByteArrayOutputStream requete = new ByteArrayOutputStream();
			String texte = "";
			while (!isCancelled() && texte.indexOf("\r\n\r\n") < 0)
			{
				byte[] lus = SocketManager.receive(client, true, 0, 0);
				if (lus == null || lus.length == 0)
				{
					break;
				}
				requete.write(lus);
				texte = new String(requete.toByteArray(), StandardCharsets.ISO_8859_1);
			}
			byte[] page = WDOAuth2Manager.RESPONSE_PAGE.getBytes(StandardCharsets.UTF_8);
			String entete = "HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + page.length + "\r\nConnection: close\r\n\r\n";
			SocketManager.sendBytes(client, entete.getBytes(StandardCharsets.ISO_8859_1));
			SocketManager.sendBytes(client, page);

			// Ligne de requête : "GET /chemin?requête HTTP/1.1"
			int fin = texte.indexOf("\r\n");
			String ligne = fin >= 0 ? texte.substring(0, fin) : texte;
			String[] parties = ligne.split(" ");
			String cible = parties.length > 1 ? parties[1] : "";
			Map<String, String> valeurs = new HashMap<String, String>();
			int position = cible.indexOf('?');
			if (position >= 0 && position < cible.length() - 1)
			{
				QueryStringParser.parse(cible.substring(position + 1), valeurs);
			}
			String erreur = valeurs.get(PARAM_ERROR);
			if (!StringUtils.isEmpty(erreur))
			{
				throw new OAuth2Exception(erreur);
			}
			String etat = valeurs.get(PARAM_STATE);
			if (etat == null || !etat.equals(String.valueOf(parameters.getTimestamp())))
			{
				throw new OAuth2Exception(etat);
			}
			String code = valeurs.get(PARAM_CODE);
			if (StringUtils.isEmpty(code))
			{
				throw new OAuth2Exception(ligne);
			}
			return code;
		}
		finally
		{
			SocketManager.closeConnection(client);
		}
	}

	/**
	 * Échange le code d'autorisation contre le jeton d'accès auprès du serveur.
	 */
	private WDOAuth2Manager.OAuth2Token requestToken(WDOAuth2Manager.OAuth2Parameters parameters, String code) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(parameters.buildTokenUrl(code)).openConnection();
		try
		{
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Accept", "application/json");
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new OAuth2Exception(StreamUtils.readText(connection.getErrorStream()));
			}
			return new WDOAuth2Manager.OAuth2Token(parameters, StreamUtils.readBytes(connection.getInputStream()));
		}
		catch (IOException e)
		{
			throw new OAuth2Exception(e.getMessage());
		}
		finally
		{
			connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(WDOAuth2Manager.OAuth2Token token)
	{
		OAuth2RequestTask.onAuthResult(token, error);
		if (error != null)
		{
			activity.failAuth(error.getMessage());
		}
		else
		{
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
