package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.net.http.HttpManager;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

public class WDContexteHTTP implements ChainableContext {

	public static final ContextFactory<WDContexteHTTP> CREATOR = new HttpContextFactory();
	private String contentType	= "";
	private byte[] body	= null;

	private String url	= "";

	private String headers	= "";

	private File file		= null;

	private int sslFlags = 0;

	WDContexteHTTP() {
		super();
	}

	@Override
	public ChainableContext setEnabled(boolean enabled) {
		return null;
	}

	@Override
	public void apply() {
		contentType = null;
		body = null;
		url = null;
		headers = null;
		file = null;
	}

	/**
	 * Réinitialise le contenu du contexte (les options SSL sont conservées)
	 */
	public void reset() {
		contentType = "";
		body = null;
		url = "";
		headers = "";
		file = null;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
	    return contentType;
    }

	/**
	 * @return the body
	 */
	public byte[] getBody() {
	    return body;
    }

	/**
	 * @return the url
	 */
	public String getUrl() {
	    return url;
    }

	/**
	 * @return the file
	 */
	public final File getFile() {
	    return file;
    }

	/**
	 * @param file the file to set
	 */
	public final void setFile(File file) {
	    this.file = file;
    }

	/**
	 * @param body the body to set
	 */
	public void setBody(byte[] body) {
	    this.body = body;
    }

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
	    this.contentType = contentType;
    }

	/**
	 * @param sslFlags the sslFlags to set
	 */
	public void setSslFlags(int sslFlags) {
	    this.sslFlags = sslFlags;
    }

	/**
	 * @return the sslFlags
	 */
	public int getSslFlags() {
	    return sslFlags;
    }

	/**
	 * @param headers the response headers to set
	 */
	public void setHeaders(String headers) {
	    this.headers = headers;
    }

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
	    this.url = url;
    }

	public final void applySsl(HttpsURLConnection connection) {
		if (sslFlags > 0) {
			// Le bit 2 remplace la vérification du nom d'hôte
			if ((sslFlags & 2)>0) {
				connection.setHostnameVerifier(HttpManager.getHostnameVerifier());
			}
			if (sslFlags!=2) {
				connection.setSSLSocketFactory(HttpManager.createSocketFactory(sslFlags));
			}
		}
    }

}
