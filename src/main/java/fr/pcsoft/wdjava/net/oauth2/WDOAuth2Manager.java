/*
 * Runs an OAuth2 authorization flow on Android. OAuth2Parameters holds the client and URL settings
 * and turns them into authorize, token and refresh URLs, and OAuth2Token parses a JSON server
 * reply into tokens. OAuthActivity shows a cancel screen, opens the authorize URL in another
 * activity and runs a background task. authenticate opens a named local socket on a chosen port,
 * records that address in the parameters and runs an OAuth2RequestTask either blocking or with a
 * user callback, while fetchToken trades a stored refresh token over HTTP. Both parcelable types
 * cross Intents, so their write and read orders must stay paired.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.QueryStringParser;
import fr.pcsoft.wdjava.socket.SocketManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * authenticate and fetchToken are both static synchronized methods, so they lock the same class
 * object and never run at the same time.
 */
public class WDOAuth2Manager
{
	// Constantes chiffrées, décodées au chargement de la classe
	public static final String RESPONSE_PAGE=sz("");
private static final String MESSAGE=sz("");
private static final String CAPTION=sz("");
private static final String LABEL=sz("");
private static final String PROMPT=sz("");
private static final String NOTICE=sz("");
private static final String HINT=sz("");
private static final String TITLE=sz("");
private static final String DETAIL=sz("");
private static final String SUMMARY=sz("");
private static final String FOOTER=sz("");
private static final String HEADER=sz("");
private static final String BANNER=sz("");
private static final String PREFIX=sz("");
private static final String strings=sz("");
private static final String SUFFIX=sz("");
private static final String PATTERN=sz("");
private static final String FORMAT=sz("");
private static final String TEMPLATE=sz("");
private static final String MARKER=sz("");
private static final String SEPARATOR=sz("");
private static final String KEYWORD=sz("");
/**
 * Name under which SocketManager registers the local listening socket. authenticate opens and
 * closes it, and getSocketName hands it to other classes of the package.
 */
private static final String SOCKET_NAME=sz("");
private static final String LITERAL=sz("");
private static final String PHRASE=sz("");
private static final String SYMBOL=sz("");
	/**
	 * Keys and messages used by the outer static methods, by index. Indexes 3 and 6 go to
	 * SocketManager, 4 is the message when no port opens, 5 prefixes the port in a generated
	 * server address, and 0 to 2 set up the refresh request.
	 */
	private static final String[] TEXTS = new String[] {
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz("")};
	/**
	 * Mutable settings for one authorization. The public AuthLogin setters map onto internal
	 * fields: setUrl to authorizeUrl, setScope to accessUrl and setRedirectUrl to serverAddress.
	 * The three build methods read those fields to produce request URLs.
	 */
	public static final class OAuth2Parameters implements Parcelable
	{
/**
 * Query keys and error messages indexed by the build methods. Index 0 is the client id key shared
 * by all three URLs.
 */
private static final String[] TEXTS = new String[] {
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz("")};
		/**
		 * The Parcelable contract requires this public static field, so that extras such as the
		 * one put by createIntent can be read back.
		 */
		public static final Parcelable.Creator<OAuth2Parameters> CREATOR=new OAuth2ParametersCreator();

		/**
		 * accessUrl carries the scope value given to setScope, and serverAddress the address of
		 * the local socket. authenticate fills serverAddress when it is empty.
		 */
		private String clientId, //	ID client
redirectUri, //	URI de redirection
baseUrl, // Valeur de base
accessUrl, // URL d'accès
authorizeUrl, // URL d'autorisation
endpointUrl, // URL de point de terminaison
	serverAddress; 
		/**
		 * Set to System.nanoTime() by each buildAuthorizeUrl call and 0 until then. It is written
		 * to the parcel.
		 */
		private long timestamp=0;
		/**
		 * Only stored by setState. Neither the parcel nor the copy constructor carries it, so
		 * copies see null.
		 */
		private String state;
		
		public OAuth2Parameters()
		{
			
		}
		
		/**
		 * Methode qui permet de réinitialiser les paramètres OAuth2.
		 */
		public final void clear()
		{
			clientId=null;
			redirectUri=null;
			baseUrl=null;
			accessUrl=null;
			authorizeUrl=null;
			endpointUrl=null;
			serverAddress=null;
		}

		final String getServerAddress()
		{
			return serverAddress;
		}
		
		final String getAccessUrl()
		{
			return accessUrl;
		}
		
		final String getAuthorizeUrl()
		{
			return authorizeUrl;
		}
		
		final String getClientId()
		{
			return clientId;
		}
		
		public void setClientId(String clientId)
		{
			this.clientId=clientId;
		}
		
		public final void setServerAddress(String serverAddress)
		{
			this.serverAddress=serverAddress;
		}
		
		public void setAccessUrl(String accessUrl)
		{
			this.accessUrl=accessUrl;
		}

		final void setRedirectUri(String redirectUri)
		{
			this.redirectUri=redirectUri;
		}

		public final void setAuthorizeUrl(String authorizeUrl)
		{
			this.authorizeUrl=authorizeUrl;
		}
		
		final void setBaseUrl(String value)
		{
			baseUrl=value;
		}
		
		String getBaseUrl()
		{
			return baseUrl;
		}
		
		/**
		 * Methode qui permet de préciser l'URL de point de terminaison.
		 * @param endpointUrl 
		 */
		final void setEndpointUrl(String endpointUrl)
		{
			this.endpointUrl=endpointUrl;
		}
		
		final String getEndpointUrl()
		{
			return endpointUrl;
		}

		final String getRedirectUri()
		{
			return redirectUri;
		}

		/**
		 * URL d'autorisation (AuthLogin).
		 */
		public final void setUrl(String url)
		{
			setAuthorizeUrl(url);
		}

		/**
		 * Portée demandée (AuthLogin) : la valeur envoyée avec l'ID client à l'URL d'autorisation.
		 */
		public final void setScope(String scope)
		{
			// Stored in accessUrl, which buildAuthorizeUrl sends under the key TEXTS[6] only when
			// it is not empty.
			setAccessUrl(scope);
		}

		/**
		 * URL de redirection (AuthLogin) : l'adresse du serveur local qui reçoit la réponse.
		 */
		public final void setRedirectUrl(String url)
		{
			// serverAddress drives the port chosen in authenticate and the TEXTS[3] parameter of
			// the authorize and token URLs.
			setServerAddress(url);
		}

		/**
		 * État donné par AuthLogin.
		 */
		public final void setState(String state)
		{
			this.state=state;
		}
		
		final long getTimestamp()
		{
			return timestamp;
		}
		
		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// The field order here must match the Parcel constructor exactly; state is not
			// written.
			dest.writeString(clientId);
			dest.writeString(redirectUri);
			dest.writeString(baseUrl);
			dest.writeString(accessUrl);
			dest.writeString(authorizeUrl);
			dest.writeString(endpointUrl);
			dest.writeString(serverAddress);
			dest.writeLong(timestamp);
		}
		
		/**
		 * Reads in the same order writeToParcel wrote, so both must change together.
		 */
		OAuth2Parameters(Parcel src)
		{
			clientId=src.readString();
			redirectUri=src.readString();
			baseUrl=src.readString();
			accessUrl=src.readString();
			authorizeUrl=src.readString();
			endpointUrl=src.readString();
			serverAddress=src.readString();
			timestamp=src.readLong();
		}
		
		final String buildAuthorizeUrl()
			throws OAuth2Exception
		{
			// The map is built in layers: own fields first, then baseUrl through
			// QueryStringParser.parse, then the query part of authorizeUrl.
			Map<String,String> hParameters=new HashMap<String,String>();			
			
			// Client ID
			if (!StringUtils.isEmpty(clientId))
			{
				hParameters.put(TEXTS[0],clientId);
			}			
			if (!StringUtils.isEmpty(accessUrl))
			{
				hParameters.put(TEXTS[6],accessUrl);
			}
			if (!StringUtils.isEmpty(serverAddress))
			{
				hParameters.put(TEXTS[3],serverAddress);
			}
			// This pair is always sent, whatever the fields hold.
			hParameters.put(TEXTS[1],TEXTS[4]); 
						
			QueryStringParser.parse(baseUrl,hParameters);

			// Checked after baseUrl is merged, so a missing authorizeUrl fails with the TEXTS[5]
			// message before any URL is built.
			if (StringUtils.isEmpty(authorizeUrl))
			{
				throw new OAuth2Exception(MessageFormatter.format(TEXTS[5],new String[0]));
			}
			
			String url=authorizeUrl;
			// Splits off an existing query. For the URL p?x=1 the position is 1, x=1 is parsed
			// into the map and the base becomes p. A URL that starts or ends with ? is used
			// unchanged.
			int position = url.indexOf('?');
			if(position > 0 )
			{
				if(position < url.length() - 1 )
				{
					String queryArguments = url.substring(position+1);
					QueryStringParser.parse(queryArguments,hParameters);
					url = url.substring(0,position);
				}
			}

			// If a query supplied the TEXTS[3] key, that address replaces serverAddress, so later
			// buildTokenUrl calls send it.
			String address=hParameters.get(TEXTS[3]);
			if (!StringUtils.isEmpty(address))
			{
				serverAddress=address;
			}

			// Each call puts a new nanoTime value into the URL under TEXTS[2], and the value stays
			// readable through getTimestamp.
			timestamp=System.nanoTime(); 			
			hParameters.put(TEXTS[2],String.valueOf(timestamp));
			Uri.Builder builder=Uri.parse(url).buildUpon();	
			// HashMap iteration order is unspecified, so parameter order in the URL is not fixed.
			// appendQueryParameter encodes each key and value.
			Set<Map.Entry<String,String>> entries = hParameters.entrySet();
			for (Map.Entry<String,String> entry : entries)
			{
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}			
			return builder.build().toString(); 
		}
		      
		final String buildRefreshUrl(final String refreshToken)
			throws OAuth2Exception
		{
			// Unlike the authorize URL, clientId and redirectUri are always sent, as empty strings
			// when null. TEXTS[9] is both the value under TEXTS[8] and the key that holds
			// refreshToken.
			Map<String,String> hParameters=new HashMap<String,String>();
			hParameters.put(TEXTS[0],clientId != null ? clientId : ""); // ID client
			hParameters.put(TEXTS[10],redirectUri != null ? redirectUri : ""); // URI de redirection			
			hParameters.put(TEXTS[8],TEXTS[9]);
			hParameters.put(TEXTS[9],refreshToken); // Token de rafraichissement
			// endpointUrl is required; without it the TEXTS[7] message is thrown.
			if (StringUtils.isEmpty(this.endpointUrl))
			{
				throw new OAuth2Exception(MessageFormatter.format(TEXTS[7],new String[0]));
			}
			String url=this.endpointUrl;
			// Same query split as buildAuthorizeUrl: pairs already in endpointUrl join the map,
			// and the base keeps only the part before the ?.
			int position = url.indexOf('?');
			if(position > 0 )
			{
				if(position < url.length() - 1 )
				{
					String queryArguments = url.substring(position+1);
					QueryStringParser.parse(queryArguments,hParameters);
					url=url.substring(0,position);
				}
			}
			Uri.Builder builder=Uri.parse(url).buildUpon();
			Set<Map.Entry<String,String>> entries = hParameters.entrySet();
			for (Map.Entry<String,String> entry : entries)
			{
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}			
			return builder.build().toString();
		}
		
		final String buildTokenUrl(final String accesCode)
			throws OAuth2Exception
		{
			// Sends the authorization code under TEXTS[4], serverAddress under TEXTS[3] and the
			// fixed value TEXTS[11] under TEXTS[8].
			Map<String,String> hParameters=new HashMap<String,String>();
			hParameters.put(TEXTS[0],clientId != null ? clientId : ""); // ID client
			hParameters.put(TEXTS[10],redirectUri != null ? redirectUri : ""); // URI de redirection			
			hParameters.put(TEXTS[3],serverAddress);
			hParameters.put(TEXTS[4],accesCode);
			hParameters.put(TEXTS[8],TEXTS[11]);
			if (StringUtils.isEmpty(this.endpointUrl))
			{
				throw new OAuth2Exception(MessageFormatter.format(TEXTS[7],new String[0]));
			}			
			String url=this.endpointUrl;
			int position = url.indexOf('?');
			if(position > 0 )
			{
				if(position < url.length() - 1 )
				{
					String queryArguments = url.substring(position+1);
					QueryStringParser.parse(queryArguments,hParameters);
					url=url.substring(0,position);
				}
			}
			Uri.Builder builder=Uri.parse(url).buildUpon();
			Set<Map.Entry<String,String>> entries = hParameters.entrySet();
			for (Map.Entry<String,String> entry : entries)
			{
				builder.appendQueryParameter(entry.getKey(),entry.getValue());
			}			
			return builder.build().toString();
		}
		
		/**
		 * Field-by-field copy that includes timestamp but not state.
		 */
		OAuth2Parameters(OAuth2Parameters src)
		{
			clientId=src.clientId;
			redirectUri=src.redirectUri;
			baseUrl=src.baseUrl;
			accessUrl=src.accessUrl;
			authorizeUrl=src.authorizeUrl;
			endpointUrl=src.endpointUrl;
			serverAddress=src.serverAddress;
			timestamp=src.timestamp;
		}

		/**
		 * Turns each literal into its runtime text. A one-character input gets an extra XOR, with
		 * the same key the positional pass uses for indexes 4, 9 and so on, before decodeChars
		 * runs.
		 */
		private static String sz(final String s)
		{
			char[] data=s.toCharArray();
			if (data.length==1)
				data[0]^=0x1b;
			return decodeChars(data);
		}
		/**
		 * XORs each char in place with one of five keys picked by i % 5, then interns the result
		 * so that equal texts share one instance.
		 */
		private static String decodeChars(char[] data)
		{
			for (int i=0,sz=data.length;i<sz;i++)
			{
				switch (i%5)
				{
					case 0:
						data[i]^=0x4a;
						break;
					case 1:
						data[i]^=0x5a;
						break;
					case 2:
						data[i]^=0x59;
						break;
					case 3:
						data[i]^=0x20;
						break;
					default:
						data[i]^=0x1b;
				}
			}
			return new String(data).intern();
		}
		
	}
	
	/**
	 * Result of an authorization: access and refresh tokens, lifetime, scope and extra text,
	 * either parsed from the server's raw JSON bytes or set directly, plus the parameters needed
	 * to refresh it.
	 */
	public final static class OAuth2Token implements Parcelable
	{
		/**
		 * JSON field names matched by parseResponse, with its parse-failure message at index 2.
		 */
		private static final String[] TEXTS = new String[] {
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz("")};
		public static final Parcelable.Creator<OAuth2Token> CREATOR=new OAuth2TokenCreator();

		private String	accessToken, // Token d'accès
refreshToken,  // Token de rafraichissement (permet d'obtenir un nouveau token d'accès)
extra;				// Informations supplémentaires
		private byte[] rawResponse; // Données brutes suite à la demande "access/refresh" token 
		/**
		 * Lifetime from the JSON reply; it stays 0 when the reply has no such field.
		 */
		private int expiresIn;
		private String scope;
		/**
		 * Kept so that fetchToken can build a refresh URL from the same settings.
		 */
		private OAuth2Parameters parameters; 
		
		/**
		 * Drops the tokens, scope, extra, raw bytes and parameters; expiresIn keeps its value.
		 */
		public final void clear()
		{
			this.accessToken=null;
			this.refreshToken=null;
			this.scope=null;
			this.extra=null;
			this.rawResponse=null;
			this.parameters=null;
		}
				
		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// The order must match the Parcel constructor. Raw bytes go with a length prefix,
			// where 0 means none, and parameters go with a 1 or 0 flag, so the reader knows
			// whether to read them.
			dest.writeString(accessToken);
			dest.writeString(refreshToken);
			dest.writeInt(expiresIn);
			dest.writeString(scope);
			dest.writeString(extra);

			// An empty array is written as 0 and so comes back as null.
			if (rawResponse != null && rawResponse.length > 0)
			{
				dest.writeInt(rawResponse.length);
				dest.writeByteArray(rawResponse);
			}
			else
			{
				dest.writeInt(0);
			}

			if (parameters != null)
			{
				dest.writeInt(1);
				dest.writeParcelable(parameters,0);
			}
			else
			{
				dest.writeInt(0);
			}
		}

		private void parseResponse() throws OAuth2Exception
		{
			try
			{
				// Decodes rawResponse as UTF-8 JSON and walks its keys, matching each against the
				// known names without regard to case; unknown keys are ignored.
				JSONObject json = new JSONObject(new String(rawResponse,StandardCharsets.UTF_8));
				Iterator<String> hList = json.keys();

				String value;
				while (hList.hasNext())
				{
					value = hList.next();

					// An error field with a non-empty value stops parsing, with that text as the
					// exception message; an empty one is skipped.
					if (value.equalsIgnoreCase(TEXTS[4]))
					{
						value = json.getString(TEXTS[4]);
						if (!StringUtils.isEmpty(value))
						{
							throw new OAuth2Exception(value);
						}
						continue;
					}
					// Traitement de l'entrée : token d'accès
					if (value.equalsIgnoreCase(TEXTS[01]))
					{
						this.accessToken=json.getString(TEXTS[01]);
						continue;
					}
					// Traitement de l'entrée : token de rafraichissement
					if (value.equalsIgnoreCase(TEXTS[3]))
					{
						this.refreshToken=json.getString(TEXTS[3]);
						continue;
					}
					// Traitement de l'entrée : expires in
					if (value.equalsIgnoreCase(TEXTS[6]))
					{
						this.expiresIn=json.getInt(TEXTS[6]);
						continue;
					}
					// Traitement de l'entrée : scope
					if (value.equalsIgnoreCase(TEXTS[5]))
					{
						this.scope=json.getString(TEXTS[5]);
						continue;
					}
					if (value.equalsIgnoreCase(TEXTS[0]))
					{
						this.extra=json.getString(TEXTS[0]);
					}
				}
			}
			catch (JSONException e)
			{
				// Malformed JSON or a field of the wrong type ends here with the TEXTS[2] message,
				// and the parser's detail is dropped.
				throw new OAuth2Exception(MessageFormatter.format(TEXTS[2],new String[0]));
			}

		}
		
		public final int getExpiresIn()
		{
			return expiresIn;
		}
		
		public final String getAccessToken()
		{
			return accessToken;
		}
		
		public final String getScope()
		{
			return scope;
		}
		
		public final void setExpiresIn(int ei)
		{
			this.expiresIn=expiresIn;
		}
		
		public final void setScope(String scope) 
		{
			this.scope=scope;
		}

		final void setAccessToken(String accessToken)
		{
			this.accessToken=accessToken;
		}
		
		public final void setRefreshToken(String refreshToken)
		{
			this.refreshToken=refreshToken;
		}
		
		public final void setExtra(String extra) 
		{
			this.extra=extra;
		}
		
		public final String getExtra()
		{
			return extra;
		}

		public final byte[] getRawResponse()
		{
			return rawResponse;
		}
		
		final OAuth2Parameters getParameters()
		{
			return parameters;
		}

		/**
		 * Builds a token without parsing, so refreshToken, scope and expiresIn stay unset.
		 */
		OAuth2Token(OAuth2Parameters parameters,String accessToken,String extra,byte[] rawResponse)
		{
			this.accessToken=accessToken;
			this.parameters=parameters;
			this.rawResponse=rawResponse;
			this.extra=extra; 
		}
		
		/**
		 * Parses at once, so a reply with an error field or bad JSON throws instead of yielding a
		 * token.
		 */
		OAuth2Token(OAuth2Parameters parameters,byte[] rawResponse) throws OAuth2Exception
		{
			this.parameters=parameters;
			this.rawResponse=rawResponse;
			parseResponse();
		}
		
		/**
		 * Shallow copy: the rawResponse array and the parameters object are shared with src.
		 */
		OAuth2Token(OAuth2Token src)
		{
			accessToken=src.accessToken;
			refreshToken=src.refreshToken;
			expiresIn=src.expiresIn;
			scope=src.scope;
			extra=src.extra;
			rawResponse=src.rawResponse;
			parameters=src.parameters;			
		}
		
		String getRefreshToken()
		{
			return refreshToken;
		}
		
		/**
		 * A token with only an access token; fetchToken returns null for it because refreshToken
		 * is null.
		 */
		public OAuth2Token(String accessToken)
		{
			this.accessToken=accessToken;
		}

		/**
		 * Mirrors writeToParcel: a prefix of 0 leaves rawResponse null, and a flag of 0 leaves
		 * parameters null.
		 */
		OAuth2Token(Parcel src)
		{
			
			accessToken=src.readString();
			refreshToken=src.readString();
			expiresIn=src.readInt();
			scope=src.readString();
			extra=src.readString();
			
			int nLen=src.readInt();
			if (nLen>0)
			{
				rawResponse=new byte[nLen];
				src.readByteArray(rawResponse);
			}
			
			nLen=src.readInt();
			if (nLen>0)
			{
				// The class loader of OAuth2Parameters lets the nested Parcelable be found.
				parameters=src.readParcelable(OAuth2Parameters.class.getClassLoader());
			}			
		}

		/**
		 * Same scheme as the other sz helpers, with this class's own five keys.
		 */
		private static String sz(final String s)
		{
			char[] data=s.toCharArray();
			if (data.length==1)
				data[0]^=0x38;
			return decodeChars(data);
		}
		private static String decodeChars(char[] data)
		{
			for (int i=0,sz=data.length;i<sz;i++)
			{
				switch (i%5)
				{
					case 0:
						data[i]^=0x0a;
						break;
					case 1:
						data[i]^=0x51;
						break;
					case 2:
						data[i]^=0x37;
						break;
					case 3:
						data[i]^=0x40;
						break;
					default:
						data[i]^=0x38;
				}
			}
			return new String(data).intern();
		}
	}
	
	/**
	 * A user callback is used only for a non-blocking call with a non-empty marker; otherwise the
	 * call blocks until the task finishes.
	 */
	public synchronized static Object authenticate(WDOAuth2Manager.OAuth2Parameters parameters,boolean synch,WDMarker marker)
		throws WDException
	{
		
		WDCallback callBackUtilisateur=null;
		if (!synch && marker != null && !StringUtils.isEmpty(marker.toString()))
		{
			callBackUtilisateur=WDCallback.resolveCallbackBool(marker,-1,true);
		}
		try
		{
			// Ouverture d'un socket local sur l'adresse du serveur
			String address = parameters.getServerAddress();
			// With no server address, ports are tried upward from 9874 until SocketManager opens
			// one. The resulting address, TEXTS[5] followed by the port, is written back so that
			// the authorize URL carries it.
			if(StringUtils.isEmpty(address)) {
				// Recherche d'un port disponible
				int port = 9874;
				while(!SocketManager.openConnection(SOCKET_NAME,TEXTS[3],port,false)) {
					// Going past 65536 raises the TEXTS[4] message.
					if(++port > 65536) {
						throw new OAuth2Exception(MessageFormatter.format(TEXTS[4],new String[0]));
					}
				}
				parameters.setServerAddress(TEXTS[5]+port);
			}
			else {
				// Otherwise the port is the text after the found position. It is 80 when nothing
				// follows, when the position is not above 0, or when the parsed value is negative.
				int position = address.lastIndexOf("");
				int port;
				if(position > 0) {
					if(address.length() > position+1) {
						port = ValueConverter.parseInt(address.substring(position+1));
					}else {
						port = 80;
					}
				}else {
					port = 80;
				}
				if( port  < 0 ) {
					port = 80;
				}
				
				// A given address must open on the first try; no other port is searched.
				if(!SocketManager.openConnection(SOCKET_NAME,TEXTS[3],port,false)){
					throw new OAuth2Exception(MessageFormatter.format(TEXTS[4],new String[0]));
				}
			}
			SocketManager.setOption(SOCKET_NAME, 3, TEXTS[6]);
			
			// In callback mode the task gets the callback and null is returned at once. The
			// finally block then leaves the socket open, because callBackUtilisateur is set.
			BackgroundTask<Object> task=new OAuth2RequestTask(synch,parameters);
			if (callBackUtilisateur != null)
			{
				task.setCallback(callBackUtilisateur);
				return null;
			}
			try
			{
				// Blocking path: an OAuth2Exception reaches the caller, other failures are
				// reported through WDErreurManager, and the method returns whatever getResult
				// holds.
				task.execute2();
			}
			catch (Exception e)
			{
				if (e instanceof OAuth2Exception)
					throw (OAuth2Exception) e;
				WDErreurManager.reportError(e);
			}
			return task.getResult();
		}
		finally
		{
			// Closes the socket on every blocking exit, including thrown exceptions.
			if (callBackUtilisateur==null && SocketManager.isRegistered(SOCKET_NAME))
			{
				SocketManager.disconnect(SOCKET_NAME);
			}
		}		
	}			
	
	/**
	 * Demande un nouveau jeton par une nouvelle authentification, synchrone, avec les mêmes paramètres
	 * (quand le serveur refuse le jeton d'une requête HTTP).
	 * @return le nouveau jeton, null si l'authentification n'en donne pas
	 */
	public static OAuth2Token requestToken(OAuth2Parameters parameters)
		throws WDException
	{
		// Always blocking with no marker, so the socket is closed before this returns. Any result
		// other than an OAuth2Token gives null.
		final Object result = authenticate(parameters, true, null);
		return result instanceof OAuth2Token ? (OAuth2Token) result : null;
	}

	/**
	 * @return le nom du socket local qui reçoit la redirection du serveur d'autorisation
	 */
	static String getSocketName()
	{
		return SOCKET_NAME;
	}

	public synchronized static OAuth2Token fetchToken(final OAuth2Token token)
		throws WDException
	{		
		// Without a refresh token nothing is sent and null is returned.
		final String refreshToken=token.getRefreshToken();
		if (StringUtils.isEmpty(refreshToken))
		{
			return null;
		}
		
		OAuth2Token result=null;
		HttpURLConnection connection=null;
		try
		{
			// The refresh URL comes from the parameters stored in the token, and the new token
			// shares that same parameters object.
			URL url=new URL(token.getParameters().buildRefreshUrl(refreshToken));
			connection=(HttpURLConnection)url.openConnection();
			connection.setRequestMethod(TEXTS[2]);
			connection.setRequestProperty(TEXTS[1],TEXTS[0]);
			int responseCode=connection.getResponseCode();
			// Only status 200 yields a token. Any other status throws with the text of the error
			// stream, and I/O failures are rethrown as OAuth2Exception with their message.
			if (responseCode==HttpURLConnection.HTTP_OK)
			{
				result=new OAuth2Token(token.getParameters(),StreamUtils.readBytes(connection.getInputStream()));
				
			}
			else
			{
				throw new OAuth2Exception(StreamUtils.readText(connection.getErrorStream()));
			}
		}
		catch (IOException e)
		{
			throw new OAuth2Exception(e.getMessage());
		}
		finally
		{
			// The connection is released on every path.
			if (connection != null)
			{
				connection.disconnect();
			}			
		}
		return result;
	}

	/**
	 * Activité gérant la demande d"authentification.
	 */
	public final static class OAuthActivity extends Activity
	{
		/**
		 * Extra keys and message ids: 6 holds the parameters, 1 the return-token flag and 4 the
		 * error message, while 5 is the action of the intent that opens the authorize URL.
		 */
		private static final String[] TEXTS = new String[] {
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz(""),
sz("")};
		/**
		 * Created in onCreate, started by startAuth only while it is still PENDING, and cancelled
		 * in onDestroy if it has not finished.
		 */
		private AsyncTask<WDOAuth2Manager.OAuth2Parameters,Void,OAuth2Token> task=null;
		
		public OAuthActivity()
		{
		}

		/**
		 * @return l'intention qui lance l'authentification avec les paramètres donnés
		 */
		static Intent createIntent(Context context,WDOAuth2Manager.OAuth2Parameters parameters,boolean returnToken)
		{
			Intent intent=new Intent(context,OAuthActivity.class);
			intent.putExtra(TEXTS[6],parameters);
			intent.putExtra(TEXTS[1],returnToken);
			return intent;
		}

		/**
		 * @return le message d'erreur d'une authentification abandonnée (null sans message)
		 */
		static String getErrorMessage(Intent data)
		{
			// Reads the same extra that failAuth, cancelAuth and startAuth fill.
			return data != null ? data.getStringExtra(TEXTS[4]) : null;
		}

		/**
		 * Termine l'authentification en échec avec le message donné.
		 */
		final void failAuth(String message)
		{
			// Ends with RESULT_CANCELED and a message extra, which the caller reads back through
			// getErrorMessage.
			Intent intent=new Intent();
			intent.putExtra(TEXTS[4],message);
			setResult(RESULT_CANCELED,intent);
			finish();
		}

		final void cancelAuth()
		{
			Intent intent=new Intent();
			// Same as failAuth, but with the translated TEXTS[7] text as the message.
			intent.putExtra(TEXTS[4],MessageFormatter.format(TEXTS[7],new String[0]));
			setResult(RESULT_CANCELED,intent);
			finish();
		}

		@SuppressWarnings({"deprecation","unchecked"})
		private void startAuth()
		{
			Intent intent=getIntent();
				
			// The parameters packed by createIntent arrive as a parcel copy, so state is null here
			// and the new timestamp is set only on this copy.
			WDOAuth2Manager.OAuth2Parameters params=intent.getParcelableExtra(TEXTS[6]);
			
			Intent viewIntent;
			try
			{
				// The authorize URL opens in another activity through ActivityManager2. A missing
				// authorizeUrl instead finishes with the error message.
				viewIntent=new Intent(TEXTS[5],Uri.parse(params.buildAuthorizeUrl()));
				// Lancement de l"activité de demande d"authentification
				ActivityManager2.launch(viewIntent,this);
			}
			catch (OAuth2Exception e)
			{
				intent=new Intent();
				intent.putExtra(TEXTS[4],e.getMessage());
				setResult(RESULT_CANCELED,intent);
				finish();
			}
			
			// The task starts after the authorize URL is launched and only once, since a task that
			// has already run is no longer PENDING.
			if (task != null)
			{
				if (task.getStatus() == AsyncTask.Status.PENDING)
				{
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,params);
				}
			}
		}
		
		@Override
		protected void onStart()
		{
			super.onStart();
		}
		
		@Override
		public boolean onKeyDown(int keyCode,KeyEvent event)
		{
			// The back key is consumed and turned into a cancel result carrying a message, instead
			// of a plain finish.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				cancelAuth();
				return true;
			}
			return super.onKeyDown(keyCode,event);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			String appName=WDApplicationManager.getCurrentApplication().getTitle();
			// The title falls back to the translated TEXTS[2] when the application has no title.
			setTitle(appName != null ? appName : MessageFormatter.translate(TEXTS[2],new String[0]));

			final boolean returnToken=getIntent().getBooleanExtra(TEXTS[1],false);

			// création de la page
			RelativeLayout layout=new RelativeLayout(this);

			// textView se trouvant au dessus du bouton
			TextView textview=new TextView(this);
			textview.setTextSize(21);
			textview.setText(MessageFormatter.translate(TEXTS[3],new String[0]));
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. RelativeLayout converts these params to
			// its own type on addView, which is why the cast below holds.
			layout.addView(textview,new FrameLayout.LayoutParams(-1,-2));
			RelativeLayout.LayoutParams rlpMessage=(RelativeLayout.LayoutParams)textview.getLayoutParams();
			rlpMessage.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			// Bouton d"annulation
			Button button=new Button(this);
			button.setText(MessageFormatter.translate(TEXTS[0],new String[0]));
			layout.addView(button,new FrameLayout.LayoutParams(-1,-2));
			// on paramètre la location dans le layout de la page spécifiant que le textView est au dessus du bouton
			RelativeLayout.LayoutParams rlpButton=(RelativeLayout.LayoutParams)button.getLayoutParams();
			rlpButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			// Listener du bouton lorsqu"il est cliqué
			button.setOnClickListener(new OAuth2CancelListener(this));

			setContentView(layout);

			// The task must exist before startAuth, which only runs a non-null pending task.
			task=new OAuth2ActivityTask(this,returnToken);

			startAuth();
		}
		
		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			if(this.task != null) {
				if(this.task.getStatus() != AsyncTask.Status.FINISHED) {
					// cancel(false) marks the task cancelled without interrupting work already
					// running.
					this.task.cancel(false);
				}				
			}
		}

		/**
		 * Same scheme as the other sz helpers, with this class's own five keys.
		 */
		private static String sz(final String s)
		{
			char[] data=s.toCharArray();
			if (data.length==1)
				data[0]^=0x7b;
			return decodeChars(data);
		}
		private static String decodeChars(char[] data)
		{
			for (int i=0,sz=data.length;i<sz;i++)
			{
				switch (i%5)
				{
					case 0:
						data[i]^=0x18;
						break;
					case 1:
						data[i]^=0x60;
						break;
					case 2:
						data[i]^=0x3f;
						break;
					case 3:
						data[i]^=0x0b;
						break;
					default:
						data[i]^=0x7b;
				}
			}
			return new String(data).intern();
		}
	}
	

	/**
	 * Decodes the outer class's constants the same way, with its own five keys; the extra XOR for
	 * one-character input matches the key of indexes 4, 9 and so on.
	 */
	private static String sz(final String s)
	{
		char[] data=s.toCharArray();
		if (data.length==1)
			data[0]^=0x2d;
		return decodeChars(data);
	}
	private static String decodeChars(char[] data)
	{
		for (int i=0,sz=data.length;i<sz;i++)
		{
			switch (i%5)
			{
				case 0:
					data[i]^=0x57;
					break;
				case 1:
					data[i]^=0x4c;
					break;
				case 2:
					data[i]^=0x7e;
					break;
				case 3:
					data[i]^=0x6c;
					break;
				default:
					data[i]^=0x2d;
			}
		}
		return new String(data).intern();
	}
}
