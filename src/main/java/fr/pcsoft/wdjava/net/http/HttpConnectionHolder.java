/*
 * Adapts a connection whose request has already gone out to HttpTransaction. Status, type, length,
 * headers and streams are read from it on demand, and close disconnects it.
 */
package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Réponse lue sur une connexion {@link HttpURLConnection} déjà envoyée.
 */
final class HttpConnectionHolder implements HttpTransaction
{
	private final HttpURLConnection connection;

	HttpConnectionHolder(HttpURLConnection connection)
	{
		this.connection = connection;
	}

	@Override
	public int getStatusCode()
	{
		try
		{
			// An IOException while reading the status becomes -1, so callers get a code rather
			// than an exception.
			return connection.getResponseCode();
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	@Override
	public String getContentType()
	{
		final String type = connection.getContentType();
		return type != null ? type : "";
	}

	@Override
	public int getContentLength()
	{
		// HttpURLConnection returns -1 here when the response gives no length.
		return connection.getContentLength();
	}

	@Override
	public String getHeaders()
	{
		final StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> entete : connection.getHeaderFields().entrySet())
		{
			for (String valeur : entete.getValue())
			{
				// HttpURLConnection files the status line under a null key. Inserting it at
				// position 0 keeps it first, whatever order the map yields the entries in.
				if (entete.getKey() == null)
				{
					sb.insert(0, valeur + "\r\n");
				}
				else
				{
					// A header with several values produces one "Name: value" line per value, each
					// ending in CRLF.
					sb.append(entete.getKey()).append(": ").append(valeur).append("\r\n");
				}
			}
		}
		return sb.toString();
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		return connection.getInputStream();
	}

	@Override
	public InputStream getErrorStream() throws IOException
	{
		return connection.getErrorStream();
	}

	@Override
	public void close()
	{
		connection.disconnect();
	}
}
