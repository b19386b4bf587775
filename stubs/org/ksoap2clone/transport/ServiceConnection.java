/*
 * STAND-IN for the HTTP connection of org.ksoap2clone (a renamed fork of a SOAP client library, not served):
 * written from the web-service client's calls; it hands on to HttpURLConnection.
 */
package org.ksoap2clone.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP connection that posts a SOAP message and reads the answer.
 */
public class ServiceConnection {

	private final HttpURLConnection connection;

	public ServiceConnection(String url) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	public void setRequestProperty(String name, String value) {
		connection.setRequestProperty(name, value);
	}

	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	public int getResponseCode() throws IOException {
		return connection.getResponseCode();
	}

	/**
	 * @return the answer, or the error stream for an HTTP error (a SOAP fault comes with the status 500)
	 */
	public InputStream openInputStream() throws IOException {
		final InputStream erreur = connection.getErrorStream();
		return erreur != null ? erreur : connection.getInputStream();
	}

	public void disconnect() throws IOException {
		connection.disconnect();
	}
}
