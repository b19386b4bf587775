/*
 * Sends HTTP requests over HttpURLConnection for one session. open builds a connection with the
 * timeout and proxy read from HttpManager at creation, the user agent, the credentials, the stored
 * cookies and the extra headers. send sets the method and writes the body, and received reads the
 * status, stores the response cookies and wraps the connection. execute turns a WDHTTPForm into a
 * multipart or URL-encoded body and passes it to send. The cookie manager is the state shared
 * between requests: cookies from one response go out on later matching requests until release
 * clears them.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteHTTP;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.AuthorizationEncoder;
import fr.pcsoft.wdjava.net.NetException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Session HTTP sans la librairie native : envoie les requêtes par {@link HttpURLConnection} avec le délai
 * et le proxy de {@link HttpManager}, l'agent utilisateur et les identifiants de la session, et garde les
 * cookies que les serveurs donnent pour les requêtes suivantes de la session.
 */
final class HttpSession
{
	private final int timeout;
	/**
	 * Null means connections are opened directly, with no proxy and no Proxy-Authorization header.
	 */
	private final ProxySettings proxy;
	private final CookieManager cookies = new CookieManager();
	private String userAgent = HttpManager.DEFAULT_USER_AGENT;
	private String user = null;
	private String password = null;

	private HttpSession(boolean shared)
	{
		this.timeout = HttpManager.getTimeout();
		this.proxy = HttpManager.getProxySettings();
	}

	/**
	 * @param shared vrai pour la session commune des requêtes (celle de HttpManager)
	 */
	static HttpSession create(boolean shared)
	{
		return new HttpSession(shared);
	}

	void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}

	void setCredentials(String user, String password)
	{
		this.user = user;
		this.password = password;
	}

	/**
	 * Envoie une requête.
	 * @param method méthode HTTP (GET, POST...)
	 * @param extraHeaders en-têtes supplémentaires, un par ligne ("Nom: valeur")
	 * @param body contenu envoyé (null ou vide : aucun)
	 */
	HttpTransaction send(String method, String url, String extraHeaders, byte[] body, String contentType) throws NetException
	{
		// Opening happens outside the try, so a failure there raises its own NetException and
		// leaves no connection to disconnect.
		final HttpURLConnection connection = open(url, extraHeaders);
		try
		{
			connection.setRequestMethod(method);
			// With a null or empty body, only the method is set: no Content-Type and no output
			// stream.
			if (body != null && body.length > 0)
			{
				connection.setRequestProperty("Content-Type", StringUtils.isEmpty(contentType) ? HttpManager.DEFAULT_CONTENT_TYPE : contentType);
				// setDoOutput must come before getOutputStream, or the connection refuses to give
				// an output stream.
				connection.setDoOutput(true);
				final OutputStream out = connection.getOutputStream();
				try
				{
					out.write(body);
				}
				finally
				{
					// The stream is closed before received asks for the status, so the whole body
					// is sent first.
					out.close();
				}
			}
			return received(connection);
		}
		catch (IOException e)
		{
			// The connection is released on any I/O failure, and the error becomes a NetException.
			connection.disconnect();
			throw new NetException("Échec de la requête HTTP vers " + url + ".", e.toString());
		}
	}

	/**
	 * Envoie un formulaire en POST : encodé comme une URL (modes 1 et 4), ou en plusieurs parties avec ses
	 * fichiers (modes 2 et 3).
	 */
	HttpTransaction execute(WDHTTPForm form, String url, int mode, String extraHeaders, String contentType) throws NetException
	{
		try
		{
			// Modes MODE_FILES and 3 build a multipart body with the form's files. Every other
			// mode sends only the parameters, URL-encoded.
			if (mode == HttpManager.MODE_FILES || mode == 3)
			{
				// The boundary comes from the clock in hexadecimal, for example
				// "----WDHTTPForm1a2b3c", and separates every part.
				final String boundary = "----WDHTTPForm" + Long.toHexString(System.nanoTime());
				final ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (Object[] param : form.getParams())
				{
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					body.write((byte[]) param[1]);
					body.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
				for (Object[] file : form.getFiles())
				{
					final File f = (File) file[1];
					String type = (String) file[2];
					// A file with no MIME type gets one guessed from its name, and falls back to
					// application/octet-stream if the guess fails.
					if (StringUtils.isEmpty(type))
					{
						type = URLConnection.guessContentTypeFromName(f.getName());
					}
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\"" + f.getName()
						+ "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					// Each file is read entirely into memory, so the whole body is held at once
					// before sending.
					body.write(Files.readAllBytes(f.toPath()));
					body.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
				// The final boundary ends with "--" to close the multipart body.
				body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
				// The multipart Content-Type with its boundary replaces the caller's contentType,
				// which only the URL-encoded branch uses.
				return send("POST", url, extraHeaders, body.toByteArray(), "multipart/form-data; boundary=" + boundary);
			}
			final StringBuilder body = new StringBuilder();
			for (Object[] param : form.getParams())
			{
				if (body.length() > 0)
				{
					body.append('&');
				}
				// Names and values are encoded as UTF-8 and joined with '&'. For example, ("a", "1
				// 2") and ("b", "x") give "a=1+2&b=x".
				body.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(new String((byte[]) param[1], StandardCharsets.UTF_8), "UTF-8"));
			}
			return send("POST", url, extraHeaders, body.toString().getBytes(StandardCharsets.UTF_8),
				StringUtils.isEmpty(contentType) ? "application/x-www-form-urlencoded" : contentType);
		}
		catch (IOException e)
		{
			throw new NetException("Échec de l'envoi du formulaire vers " + url + ".", e.toString());
		}
	}

	private HttpURLConnection open(String url, String extraHeaders) throws NetException
	{
		try
		{
			final URL u = new URL(url);
			final HttpURLConnection connection = (HttpURLConnection) (proxy != null
				? u.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.host, proxy.port)))
				: u.openConnection());
			// The HTTP context's SSL settings are applied only to HTTPS connections.
			if (connection instanceof javax.net.ssl.HttpsURLConnection)
			{
				WDAppelContexte.getContext(WDContexteHTTP.class).applySsl((javax.net.ssl.HttpsURLConnection) connection);
			}
			// The same timeout applies both to connecting and to each read.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoInput(true);
			if (!StringUtils.isEmpty(userAgent))
			{
				connection.setRequestProperty("User-Agent", userAgent);
			}
			// An Authorization header is sent when either the user or the password is non-empty.
			if (!StringUtils.isEmpty(user) || !StringUtils.isEmpty(password))
			{
				connection.setRequestProperty("Authorization", AuthorizationEncoder.encode(user, password));
			}
			if (proxy != null && !StringUtils.isEmpty(proxy.user))
			{
				connection.setRequestProperty("Proxy-Authorization", AuthorizationEncoder.encode(proxy.user, proxy.password));
			}
			// The cookies stored for this URI are added under their header names, and several
			// values are joined with "; ".
			for (Map.Entry<String, List<String>> cookie : cookies.get(u.toURI(), Collections.<String, List<String>>emptyMap()).entrySet())
			{
				if (!cookie.getValue().isEmpty())
				{
					connection.addRequestProperty(cookie.getKey(), String.join("; ", cookie.getValue()));
				}
			}
			if (!StringUtils.isEmpty(extraHeaders))
			{
				// Extra headers are split on LF or CRLF. A line without a colon, or starting with
				// one, is skipped: "X-A: 1\nbad\nX-B:2" adds X-A=1 and X-B=2.
				for (String header : extraHeaders.split("\r?\n"))
				{
					final int pos = header.indexOf(':');
					if (pos > 0)
					{
						connection.addRequestProperty(header.substring(0, pos).trim(), header.substring(pos + 1).trim());
					}
				}
			}
			return connection;
		}
		catch (Exception e)
		{
			throw new NetException("Échec de la requête HTTP vers " + url + ".", e.toString());
		}
	}

	private HttpTransaction received(HttpURLConnection connection) throws IOException
	{
		// Asking for the response code is what sends the request and reads the status line.
		final int status = connection.getResponseCode();
		try
		{
			cookies.put(URI.create(connection.getURL().toString()), connection.getHeaderFields());
		}
		catch (IllegalArgumentException e)
		{
			// URL that is not a valid URI: no cookie kept
		}
		// When no status can be read, the connection is released and null is returned, so callers
		// must handle a null transaction.
		if (status < 0)
		{
			connection.disconnect();
			return null;
		}
		return new HttpConnectionHolder(connection);
	}

	/**
	 * Libère la session : les cookies qu'elle gardait sont oubliés.
	 */
	void release()
	{
		// Only the cookies are cleared; the timeout, proxy and credentials remain.
		cookies.getCookieStore().removeAll();
	}
}
