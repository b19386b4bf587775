/*
 * Runs HTTP requests, HTTP forms, cookies, proxy and progress settings for the runtime through one
 * of two paths chosen once at class load: when nativeMode is set, most public operations forward
 * their arguments to WDJNIHelper with the code 10 and an operation number; otherwise the work is
 * done in Java with HttpURLConnection, HttpSession and WDHTTPForm. The Java path keeps shared
 * static state: named forms, the connect timeout, one lazily built shared session, proxy settings
 * and progress settings. A request ends in processResponse, which writes the status outcome,
 * content type, headers and body into the calling thread's WDContexteHTTP, where getRawResponse
 * and getContextName read them back. Forms must be created by createForm before addParam, addFile,
 * resetForm or executeForm can find them. setDestinationFile, called before a request, sends the
 * next response body to a file instead of memory.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteHTTP;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.net.AuthorizationEncoder;
import fr.pcsoft.wdjava.net.NetException;
import fr.pcsoft.wdjava.net.oauth2.WDAuthToken;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.jauge.Jauge;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.util.HashMap;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Classe utilitaire. Permet d'effectuer des requetes HTTP.
 * 
 */
public class HttpManager {
	/**
	 * Table of texts built once at class load through decodeString; code below refers to entries
	 * only by index (header names, method names, URL prefixes, message keys), so reordering
	 * entries silently changes what each call uses.
	 */
	private static final String[] strings=new String[]{
		decodeString(toCharArray(""))/*[0]*/,
		decodeString(toCharArray(""))/*[1]*/,
		decodeString(toCharArray(""))/*[2]*/,
		decodeString(toCharArray(""))/*[3]*/,
		decodeString(toCharArray(""))/*[4]*/,
		decodeString(toCharArray(""))/*[5]*/,
		decodeString(toCharArray(""))/*[6]*/,
		decodeString(toCharArray(""))/*[7]*/,
		decodeString(toCharArray(""))/*[8]*/,
		decodeString(toCharArray(""))/*[9]*/,
		decodeString(toCharArray(""))/*[10]*/,
		decodeString(toCharArray(""))/*[11]*/,
		decodeString(toCharArray(""))/*[12]*/,
		decodeString(toCharArray(""))/*[13]*/,
		decodeString(toCharArray(""))/*[14]*/,
		decodeString(toCharArray(""))/*[15]*/,
		decodeString(toCharArray(""))/*[16]*/,
		decodeString(toCharArray(""))/*[17]*/,
		decodeString(toCharArray(""))/*[18]*/,
		decodeString(toCharArray(""))/*[19]*/,
		decodeString(toCharArray(""))/*[20]*/,
		decodeString(toCharArray(""))/*[21]*/,
		decodeString(toCharArray(""))/*[22]*/,
		decodeString(toCharArray(""))/*[23]*/,
		decodeString(toCharArray(""))/*[24]*/,
		decodeString(toCharArray(""))/*[25]*/,
		decodeString(toCharArray(""))/*[26]*/,
		decodeString(toCharArray(""))/*[27]*/,
		decodeString(toCharArray(""))/*[28]*/
	};
	// Clés des propriétés système utilisées pour le proxy
	private static final String PROXY_ENABLED_PROPERTY = decodeString(toCharArray(""));
	private static final String PROXY_HOST_PROPERTY = decodeString(toCharArray(""));
	private static final String PROXY_PORT_PROPERTY = decodeString(toCharArray(""));
	private static final String PROXY_USER_PROPERTY = decodeString(toCharArray(""));
	private static final String PROXY_PASSWORD_PROPERTY = decodeString(toCharArray(""));
	/**
	 * Le type de contenu utilisé par défaut pour les requêtes HTTP.
	 */
	public static final String DEFAULT_CONTENT_TYPE = decodeString(toCharArray(""));
	public static final String ENCODING_NAME = decodeString(toCharArray(""));
	/**
	 * Le user-agent par défaut utilisé pour les requêtes HTTP.
	 */
	public static final String DEFAULT_USER_AGENT = WDApplicationManager.getInstance().getUserAgent();
	
	
	/**
	 * Default flag value published for callers of this class.
	 */
	public static final int FLAG_DEFAULT_32 = 32;
	
	/**
	 * executeForm treats this mode like MODE_SIMPLE: a form that holds files is refused with it.
	 */
	public static final int FLAG_4 = 4;
	
	
	/**
	 * executeForm also accepts mode 3, which it checks like MODE_FILES; any other mode value
	 * passes unchecked.
	 */
	public static final int MODE_SIMPLE = 1;
	public static final int MODE_FILES = 2;
	
	/**
	 * Forms by lower-cased name, so names are case-insensitive; stays null until the first
	 * createForm, and getForm copes with that.
	 */
	private static HashMap<String,WDHTTPForm> forms = null;
	/**
	 * Connect timeout handed to HttpURLConnection.setConnectTimeout, which counts milliseconds, so
	 * the default is 200 seconds; setTimeout keeps it at 10 or more.
	 */
	private static int timeout = 200000;

	/**
	 * Shared session built on demand by getSession; setProxy and setTimeout release and drop it so
	 * the next form call builds one with the new settings.
	 */
	private static HttpSession session = null;
	
	/**
	 * At most one of the gauge name and callback name is set, since setProgressControl clears both
	 * before storing one; copyStream resolves the name again at each transfer.
	 */
	private static String progressControlName = null;
	private static String progressCallbackName = null;
	/**
	 * Read chunk size used by copyStream only while a gauge or callback reports progress;
	 * setProgressControl keeps it at 10 or more.
	 */
	private static int progressBufferSize = 10000;

	/**
	 * throwCertificateError raises ERROR_CERT_EXPIRED for an expired certificate and
	 * ERROR_CERT_GENERIC for any other certificate failure.
	 */
	public static final int ERROR_CERT_GENERIC = 100137;
	public static final int ERROR_CERT_INVALID = 100139;
	public static final int ERROR_CERT_EXPIRED = 100140;

	/**
	 * Built lazily by getHostnameVerifier and then reused.
	 */
	private static HostnameVerifier hostnameVerifier = null; 
	
	/**
	 * Null when no proxy is set; executeRequest uses it only while the enabled system property
	 * also equals strings[5].
	 */
	private static ProxySettings proxySettings = null;
	
	/**
	 * Decided once: true only on Android when WDJNIHelper.c() also returns true, so every branch
	 * on it below follows the same path for the life of the process.
	 */
	private static boolean nativeMode = DeviceUtils.getPlatform()==PlatformType.ANDROID && WDJNIHelper.c();

	/**
	 * Copies the whole source into the destination, reporting progress to a gauge or callback
	 * after each chunk, and closes both streams in every case, including on failure.
	 */
	private static final void copyStream(InputStream __source,OutputStream __destination,int __expectedSize) throws IOException {
		int estimatedSize = 0;
		Jauge uiContext = null;
		WDCallback progressCallback = null;
		try {
			if (progressControlName!=null) {
				try {
					// A lookup failure is only reported; the copy then goes on without progress
					// reporting.
					uiContext = ComponentLookup.lookup(new WDChaine(progressControlName),Jauge.class);
				} catch (Exception e) {
					AssertionReporter.report(strings[19],e);
				}
			} else if (progressCallbackName!=null) {
				progressCallback = WDCallback.resolveByName(progressCallbackName,-1);
			}
			
			// A negative size, such as -1 for an unknown length, becomes positive so the buffer
			// size and gauge range stay usable.
			__expectedSize = Math.abs(__expectedSize);
			
			// Without progress reporting the buffer fits the expected size within 1 to 8192 bytes:
			// 500 gives 500, 100000 gives 8192, and 0 or -1 give 1, so an unknown length is read
			// one byte at a time.
			int bufferSize = uiContext==null && progressCallback==null ? Math.max(1, Math.min(__expectedSize, 8192)) : progressBufferSize;
			
			byte[] buffer = new byte[bufferSize];
			while(true) {
				int bytes = __source.read(buffer,0,bufferSize);
				if (bytes==-1) {
					break;
				}
				__destination.write(buffer, 0, bytes);
				estimatedSize += bytes;
				
				if (uiContext!=null) {
					// The gauge gets the running total against the expected size, so an unknown
					// length shows a range of 0 to 1.
					uiContext.setProgressValue(estimatedSize,0,__expectedSize);
				} else if (progressCallback!=null) {
					// Arguments are sized to the callback's own parameter count: the first gets
					// the expected total and the second the bytes so far; a callback with one
					// parameter sees only the total, and further parameters stay null.
					int nbArgs = progressCallback.getParamCount();
					WDObjet[] args = new WDObjet[nbArgs];
					if (nbArgs>0) {
						args[0] = WDCallback.ofInt(__expectedSize);
					}
					if (nbArgs>1) {
						args[1] = WDCallback.ofInt(estimatedSize);
					}
					
					progressCallback.execute(args);
				}
			}
			
			// Flushed before the finally block closes it, so buffered bytes reach the file or
			// memory stream.
			__destination.flush();
		} finally {
			// Errors from close are ignored so that a close failure cannot hide an exception
			// raised by the copy.
			if (__destination!=null) {
				try {
					__destination.close();
				} catch (IOException e) {}
			}
			if (__source!=null) {
				try {
					__source.close();
				} catch (IOException e) {}
			}
		}
	}
	
	/**
	 * Takes a finished transaction and moves its outcome into the calling thread's WDContexteHTTP:
	 * a negative status throws, a status of 400 or more reads the error stream instead of the
	 * normal one, and the body goes to the destination file when one exists, or else to memory.
	 */
	private static final void processResponse(HttpTransaction transaction) throws NetException {
		WDContexteHTTP context = WDAppelContexte.getContext(WDContexteHTTP.class);
	
		File cibleHTTP = context.getFile();
		context.reset();
		
		boolean error = false;
		
		int response = transaction.getStatusCode();
		if (response<0) {
			throw new NetException(MessageFormatter.formatMessage(strings[12])+"\n"+MessageFormatter.formatMessage(strings[14]));
		} else if (response>=400) {
			error = true;
		} 

		// A target file that does not exist is dropped, so the body is kept in memory instead.
		if (cibleHTTP!=null && !cibleHTTP.exists()) {
			cibleHTTP = null;
		}
		try {
			context.setContentType(transaction.getContentType());
			
			InputStream is = error ? transaction.getErrorStream() : transaction.getInputStream();
			if (is!=null) {
				OutputStream out = cibleHTTP!=null ? new BufferedOutputStream(new FileOutputStream(cibleHTTP)) : new ByteArrayOutputStream();
				
				copyStream(is, out, transaction.getContentLength());
				
				// The body is stored in the context only when it was read into memory; a body
				// written to a file is not copied into the context.
				if (cibleHTTP==null && (out instanceof ByteArrayOutputStream)) {
					context.setBody(((ByteArrayOutputStream)out).toByteArray());
				}
			}
			// Headers are recorded even when the transaction has no stream to read.
			context.setHeaders(transaction.getHeaders());
		} catch (SSLHandshakeException e) {
			throwCertificateError(e);			
		} catch (IOException e) {
			AssertionReporter.report(strings[23], e);
		}
	}
	
	/**
	 * Sets the file that receives the next response body: forwarded to the native layer in native
	 * mode, otherwise stored in the calling context; a path that fails to resolve raises the error
	 * and leaves the context unchanged.
	 */
	public static final synchronized void setDestinationFile(String path) throws WDJNIException {
		if (nativeMode) {
			File cibleFichier = PathResolver.toFile(path);
			WDJNIHelper.d(10, 305, cibleFichier.getPath());
		} else {
			File cibleFichier = null;
			try {
				cibleFichier = PathResolver.resolveFile(path,false);
			} catch (FileException fe) {
				WDErreurManager.raiseException(fe);
				return;
			}
			WDAppelContexte.getContext(WDContexteHTTP.class).setFile(cibleFichier);
		}
	}

	/**
	 * Native mode only; the request identifier is passed when a request is given. Otherwise
	 * reportUnsupported raises an error.
	 */
	public static final void setCookie(WDHTTPRequete requete,String className, String methodName, String argumentName) throws WDJNIException {
		if (nativeMode) {
			if (requete==null) {
				WDJNIHelper.c(10, 382, className, methodName, argumentName);
			} else {
				WDJNIHelper.a(10, 382, requete.getIdentifiantJNI(), className, methodName, argumentName);
			}
		} else {
			reportUnsupported();
		}
	}

	/**
	 * Updates the proxy for both paths: the native layer is told first, then the Java side always
	 * drops the shared session so later form calls rebuild it with the new proxy; an empty or null
	 * host turns the proxy off.
	 */
	public static final synchronized void setProxy(String host,int port,String user,String password) throws WDJNIException {
		if (nativeMode) {
			WDJNIHelper.a(10, 129, host, port, user, password);
		}
		if (session!=null) {
			session.release();
			session = null;
		}		
		if (host==null || host.equals("")) {
			Properties systemProperties = System.getProperties();
			// Turning the proxy off writes strings[28] into the enabled property, which differs
			// from the strings[5] value that executeRequest looks for.
			systemProperties.put(PROXY_ENABLED_PROPERTY,strings[28]);
			systemProperties.remove(PROXY_HOST_PROPERTY);
			systemProperties.remove(PROXY_PORT_PROPERTY);
			proxySettings = null;
		} else {
			if (proxySettings==null) {
				proxySettings = new ProxySettings();
			}
			proxySettings.host = host;
			proxySettings.port = port;
			proxySettings.user = user;
			proxySettings.password = password;
			
			Properties systemProperties = System.getProperties();
			// strings[5] is the value executeRequest compares against to decide whether to route
			// through the proxy.
			systemProperties.put(PROXY_ENABLED_PROPERTY,strings[5]);
			systemProperties.put(PROXY_HOST_PROPERTY,host);
			systemProperties.put(PROXY_PORT_PROPERTY,""+port);
			if (!StringUtils.isEmpty(user)) {
				// Il y a une autorisation à utiliser
				Authenticator.setDefault(new ProxyAuthenticator(user, password));
				systemProperties.put(PROXY_USER_PROPERTY,user);
				systemProperties.put(PROXY_PASSWORD_PROPERTY,password);
			}
		}
	}

	/**
	 * Clears the parameters and files of a named form, matched case-insensitively; an unknown name
	 * raises an error.
	 */
	public static final synchronized void resetForm(String name) throws WDJNIException {
		if (nativeMode) {
			WDJNIHelper.d(10, 308, name);
		} else {
			WDHTTPForm form = getForm(name);
			if (form==null) {
				WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[16],name));
			}
			form.reset();
		}
	}
	
	/**
	 * Sends one request to a URL: it checks the URL and adds a default scheme, opens the
	 * connection (through the proxy if enabled), applies SSL settings from the calling context,
	 * sets headers, picks the method from the body, follows 301, 302 and 303 by calling itself,
	 * and finally stores the response through processResponse. Returns true once a response has
	 * been processed.
	 */
	public static final boolean executeRequest(String requestURL, String requestUserAgent, String requestExtraHeaders, WDObjet bodyObject, String requestContentType, String requestUser, String requestPassword) throws NetException, WDJNIException {
		if (nativeMode) {
			return WDJNIHelper.a(
				10,
				61,
				requestURL,
				requestUserAgent,
				requestExtraHeaders,
				bodyObject!=null ? bodyObject.getDonneeBinaire() : null,
				requestContentType,
				requestUser,
				requestPassword
			);
		} else {
			if (requestURL==null || requestURL.equals("")) {
				throw new NetException(MessageFormatter.formatMessage(strings[6]));
			}
	
			// Ajout du schéma par défaut s'il est absent ; une URL réduite au schéma est refusée
			String lcURL = requestURL.toLowerCase();
			// The prefix checks use the lower-cased copy, but the URL keeps its original case;
			// only a URL starting with neither prefix gets strings[7] prepended.
			if (!lcURL.startsWith(strings[7]) && !lcURL.startsWith(strings[3])) {
				requestURL = strings[7]+requestURL;
			} else if (lcURL.equals(strings[7]) || lcURL.equals(strings[3])) {
				throw new NetException(MessageFormatter.formatMessage(strings[6]));
			}
			
			// Ouverture du canal http/s
			boolean https = false;
			HttpURLConnection httpURLConnection = null;
			try {
				URL url = new URL(requestURL);
	
				// Détermination de l'utilisation d'un proxy
				boolean usingProxy = false;
				// The system property is read again for each request, so a value changed elsewhere
				// in the process can turn off a proxy that proxySettings still holds.
				if (proxySettings!=null && System.getProperty(PROXY_ENABLED_PROPERTY)!=null) {
					usingProxy = System.getProperty(PROXY_ENABLED_PROPERTY).equals(strings[5]);
				}

				if (usingProxy) {
					httpURLConnection = (HttpURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP,new InetSocketAddress(proxySettings.host,proxySettings.port)));
				} else {
					httpURLConnection = (HttpURLConnection)url.openConnection();
				}
				// SSL settings come from the calling context and must be applied before the
				// connection is first used.
				if (httpURLConnection instanceof HttpsURLConnection) {
					https = true;
					WDAppelContexte.getContext(WDContexteHTTP.class).applySsl((HttpsURLConnection)httpURLConnection);
				}
				// This timeout covers connecting only.
				httpURLConnection.setConnectTimeout(timeout);
				
				if (usingProxy) {
					// An unresolvable proxy host throws UnknownHostException, an IOException,
					// which is reported below as a connection failure.
					InetAddress inetAddr = InetAddress.getByName(proxySettings.host);
					
					httpURLConnection.usingProxy();
					if (!StringUtils.isEmpty(proxySettings.user)) {
						// The proxy authorization header is set only when the encoder returns a
						// non-empty value.
						String proxyVal = AuthorizationEncoder.encode(proxySettings.user,proxySettings.password);
						if (!StringUtils.isEmpty(proxyVal)) {
							httpURLConnection.setRequestProperty(strings[15], proxyVal);
						}
					}
				}
				
				// On platforms other than Android that fail checkVersion(180), the connection is
				// opened and closed once at this point.
				if (DeviceUtils.getPlatform()!=PlatformType.ANDROID && !DeviceUtils.checkVersion(180)) {
					httpURLConnection.connect();
					httpURLConnection.disconnect();
				}
				
			} catch (MalformedURLException mue) {
				// An unparsable URL is reported with the parser's message as detail.
				throw new NetException(MessageFormatter.formatMessage(strings[12])+"\n"+MessageFormatter.formatMessage(strings[14]),mue.getMessage());
			} catch (SSLHandshakeException e) {
				throwCertificateError(e);
			} catch (IOException ioe) {
				String message = MessageFormatter.formatMessage(strings[12])+"\n"+MessageFormatter.formatMessage(strings[14]);
				// An HTTPS connection failure gets one more line in the message.
				if (https) {
					message += "\n"+MessageFormatter.formatMessage(strings[4]);
				}
				throw new NetException(message,ioe.getMessage());
			}
			
			if (httpURLConnection==null) {
				return false;
			}
			
			boolean success = false;
	
			OutputStreamWriter outputStreamWriter = null;
			OutputStream outputStream = null;
			try {
				httpURLConnection.setDoInput(true);	// Lecture dans la connexion
	
				// setFollowRedirects is a static setting, so it also turns off automatic redirects
				// for every HttpURLConnection created later in the process; this method handles
				// redirects itself below.
				HttpURLConnection.setFollowRedirects(false);
				httpURLConnection.setInstanceFollowRedirects(false);
				
				String userAgent = StringUtils.isEmpty(requestUserAgent) ? DEFAULT_USER_AGENT : requestUserAgent;
				httpURLConnection.setRequestProperty(strings[13], userAgent);
				
				if (!StringUtils.isEmpty(requestExtraHeaders)) {
					// Each line is split at its first colon: "Accept: text/plain" gives the name
					// "Accept" and the value " text/plain" with its leading space; a line with no
					// colon, or starting with one, is skipped.
					String[] headers = StringUtils.splitLines(requestExtraHeaders);
					for (String header : headers) {
						int pos = header.indexOf(':');
						if (pos>0) {
							httpURLConnection.addRequestProperty(header.substring(0,pos),header.substring(pos+1));
						}
					}
				}
				
				// Basic authorization is sent when either the user or the password is non-empty,
				// since && binds tighter than ||.
				if (requestUser!=null && !requestUser.equals("") || (requestPassword!=null && !requestPassword.equals(""))) {
					httpURLConnection.setRequestProperty(strings[11], AuthorizationEncoder.encode(requestUser,requestPassword));
				}
	
				String contentType = requestContentType;
				if (contentType==null || contentType.equals("")) {
					contentType = DEFAULT_CONTENT_TYPE;
				}
				httpURLConnection.setRequestProperty(strings[2], contentType);
				
				String requestBody = null;
				// A non-empty binary or text body is sent with method strings[10] and output
				// enabled; a null or empty body uses strings[1], and on Android the connection is
				// opened explicitly at once.
				if (bodyObject!=null) {
					if (bodyObject.isMemoBinaire()) {
						if (bodyObject.getDonneeBinaire().length!=0) { 
							httpURLConnection.setDoOutput(true); // Ecriture dans la connexion
							httpURLConnection.setRequestMethod(strings[10]);
							outputStream = httpURLConnection.getOutputStream();
						} else {
							httpURLConnection.setRequestMethod(strings[1]);
							if (DeviceUtils.getPlatform()==PlatformType.ANDROID) {
								httpURLConnection.connect();
							}
						}
					} else {
						requestBody = bodyObject.getString();
						if (requestBody==null || requestBody.equals("")) {
							httpURLConnection.setRequestMethod(strings[1]);
							if (DeviceUtils.getPlatform()==PlatformType.ANDROID) {
								httpURLConnection.connect();
							}
						} else {
							httpURLConnection.setDoOutput(true); // Ecriture dans la connexion
							httpURLConnection.setRequestMethod(strings[10]);
							// OutputStreamWriter without a charset encodes the text body in the
							// platform default charset.
							outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
						}
					}
				} else {
					httpURLConnection.setRequestMethod(strings[1]);
					if (DeviceUtils.getPlatform()==PlatformType.ANDROID) {
						httpURLConnection.connect();
					}
				}
				
				// The body is written only after every header is set, because getOutputStream
				// commits the headers and later setRequestProperty calls would fail.
				if (outputStream!=null) {
					outputStream.write(bodyObject.getDonneeBinaire());
					outputStream.flush();
				} else if (outputStreamWriter!=null) {
					outputStreamWriter.write(requestBody);
					outputStreamWriter.flush();
				}
				
				// Reading the response code sends the request if nothing has sent it yet.
				int responseCode = httpURLConnection.getResponseCode(); 
				switch (responseCode) {
					case 301: 
					case 302: 
					case 303: 
						// Redirection vers un autre server
						// Charge suivante du contenu à partir de la nouvelle ressource
						String newLocation = httpURLConnection.getHeaderField(strings[9]);
						if (!StringUtils.isEmpty(newLocation)) {
							boolean sameHost = isSameHost(httpURLConnection.getURL(), newLocation);
							httpURLConnection.disconnect();
							success = executeRequest(newLocation,userAgent,requestExtraHeaders,bodyObject,contentType,sameHost ? requestUser : null,sameHost ? requestPassword : null);
							return success;
						}
						break;
				}
			} catch (Exception ioe) {
				throw new NetException(MessageFormatter.formatMessage(strings[8]),ioe.getMessage());
			} finally {
				if (outputStreamWriter!=null) {
					try {
						outputStreamWriter.close();
					} catch (IOException e) { }
				}
				if (outputStream!=null) {
					try {
						outputStream.close();
					} catch (IOException e) { }
				}
			}
			
			HttpConnectionHolder transaction = null;
			try {
				// The holder wraps the connection for processResponse and is closed in finally
				// even if processing throws.
				transaction = new HttpConnectionHolder(httpURLConnection);
				
				processResponse(transaction);
				success = true;
			} finally {
				if (transaction!=null) {
					transaction.close();
				}
			}
			
			return success;
		}
	}

	/**
	 * Sends a named form: native mode forwards everything; otherwise it checks the form against
	 * the mode, picks a session, executes, and hands the transaction to processResponse. Returns
	 * true whenever no exception escapes.
	 */
	public static final boolean executeForm(String formName, String requestURL, int requestMode, String requestUserAgent, String requestExtraHeaders, String requestContentType, String requestUser, String requestPassword) throws NetException, WDJNIException {
		if (nativeMode) {
			return WDJNIHelper.a(
				10,
				310,
				formName,
				requestURL,
				requestMode,
				requestUserAgent,
				requestExtraHeaders,
				requestContentType,
				requestUser,
				requestPassword
			);
		} else {
			WDHTTPForm form = getForm(formName);
			if (form==null) {
				WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[16],formName));
			}
			
			// Modes MODE_SIMPLE and FLAG_4 refuse a form holding files; MODE_FILES and 3 need at
			// least one file or parameter. Other mode values are not checked.
			if ((requestMode==MODE_SIMPLE || requestMode==FLAG_4) && form.getNbFiles()>0) {
				WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[27]));
			} else if (requestMode==MODE_FILES || requestMode==3) {
				if (form.getNbFiles()==0 && form.getNbParams()==0) {
					WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[26],formName));
				}
			}
			
			HttpSession httpSession = null;
			// The shared session is reused only with the default or an empty user agent and no
			// user; any other combination gets a new session built for this call alone and not
			// kept in the shared field.
			if ((StringUtils.isEmpty(requestUserAgent) || requestUserAgent.equals(DEFAULT_USER_AGENT)) && StringUtils.isEmpty(requestUser)) {
				httpSession = getSession();
			} else {
				// création d'une session propre à cet appel
				httpSession = HttpSession.create(false);
				if (!StringUtils.isEmpty(requestUserAgent) && !requestUserAgent.equals(DEFAULT_USER_AGENT)) {
					httpSession.setUserAgent(requestUserAgent);
				}
				if (!StringUtils.isEmpty(requestUser)) {
					httpSession.setCredentials(requestUser,requestPassword);
				}
			}

			HttpTransaction transaction = null;
			try {
				transaction = httpSession.execute(form, requestURL, requestMode, requestExtraHeaders, requestContentType);
				processResponse(transaction);
			} finally {
				if (transaction!=null) {
					transaction.close();
				}
			}

			return true;
		}
	}
	
	/**
	 * Builds a socket factory whose single trust manager wraps the first X509 manager of the
	 * default factory, initialized with a null KeyStore so it uses the default trust store, inside
	 * a PinningTrustManager for pinningId; any failure is reported and null is returned, which
	 * callers must handle.
	 */
	public static final SSLSocketFactory createSocketFactory(int pinningId) {
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore)null);
			X509TrustManager origTm = (X509TrustManager)trustManagerFactory.getTrustManagers()[0];
			
			TrustManager[] trustManagers = new TrustManager[] {
				new PinningTrustManager(origTm,pinningId) 
			};			
			
			SSLContext sslContext = SSLContext.getInstance(strings[25]);
			sslContext.init(null,trustManagers,new SecureRandom());
			return sslContext.getSocketFactory();
		} catch(Exception e) {
			AssertionReporter.report(strings[24], e);
		}
		return null;
	}
	
	/**
	 * Created on first call and then reused.
	 */
	public static final HostnameVerifier getHostnameVerifier() {
		if (hostnameVerifier==null) {
			hostnameVerifier = new DefaultHostnameVerifier();
		}
		return hostnameVerifier;
	}
	
	/**
	 * Decides whether redirect credentials may follow: the location is resolved against the
	 * source, so a relative "/next" counts as the same host; hosts are compared case-insensitively
	 * and ports are ignored, but going from https to http counts as different. An unparsable
	 * location gives false.
	 */
	private static boolean isSameHost(URL source, String location) {
		try {
			URL target = new URL(source, location);
			boolean sourceHttps = "https".equalsIgnoreCase(source.getProtocol());
			boolean targetHttps = "https".equalsIgnoreCase(target.getProtocol());
			return source.getHost().equalsIgnoreCase(target.getHost()) && (targetHttps || !sourceHttps);
		} catch (MalformedURLException e) {
			return false;
		}
	}
	
	/**
	 * Raises the strings[0] error for operations that have no Java path; on Android,
	 * WDJNIHelper.a(true) is called first.
	 */
	private static final void reportUnsupported() {
		if (DeviceUtils.getPlatform()==PlatformType.ANDROID) {
			WDJNIHelper.a(true);
		}
		WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0]));
	}

	/**
	 * Synchronized so concurrent callers share one lazily built session.
	 */
	static final synchronized HttpSession getSession() {
		if (session==null) {
			session = HttpSession.create(true);
		}
		return session;
	}
	
	/**
	 * The native layer is always told; on the Java side the shared session is dropped only when
	 * the value changes, and the stored value is at least 10, so 5 is stored as 10.
	 */
	public static final synchronized void setTimeout(int timeout) throws WDJNIException {
		if (nativeMode) {
			WDJNIHelper.b(10, 138, timeout);
		}
		if (timeout!=HttpManager.timeout) {
			if (session!=null) {
				session.release();
				session = null;
			}
			HttpManager.timeout = Math.max(10, timeout);
		}
	}

	/**
	 * An unknown name is ignored; the form is released and removed under its lower-cased key.
	 */
	public static final synchronized void releaseForm(String name) throws WDJNIException {
		if (nativeMode) {
			WDJNIHelper.d(10, 307, name);
		} else {
			WDHTTPForm form = getForm(name);
			if (form!=null) {
				form.release();
				forms.remove(name.toLowerCase());
			}
		}
	}

	/**
	 * Any form of the same name is released first, so creating it again always gives an empty
	 * form.
	 */
	public static final synchronized void createForm(String name) throws WDJNIException {
		if (nativeMode) {
			WDJNIHelper.d(10, 306, name);
		} else {
			releaseForm(name);
			WDHTTPForm form = new WDHTTPForm();
			if (forms==null) {
				forms = new HashMap<String,WDHTTPForm>(4);
			}
			forms.put(name.toLowerCase(),form);
		}
	}

	/**
	 * Native mode only: every element of the collection must be a WDCookie, and its JNI identifier
	 * is collected; a non-cookie element raises the strings[20] error with the strings[22] text,
	 * and a container that is not a collection raises it with the strings[21] text.
	 */
	public static final void addCookies(WDHTTPRequete request, String cookieName, WDObjet cookiesContainer) throws WDJNIException {
		if (nativeMode) {
			IWDCollection cookieList = cookiesContainer.checkType(IWDCollection.class);
			if (cookieList!=null) {
				long[] cookieIds = new long[(int)cookieList.getNbElementTotal()];
				for (int i=0;i<cookieIds.length;i++) {
					WDCookie c = cookieList.getElementByIndice(i).checkType(WDCookie.class);
					if (c!=null) {
						cookieIds[i] = c.getIdentifiantJNI();						
					} else {
						WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[20],cookiesContainer.getNomType(),MessageFormatter.getText(strings[22])));
					}
				}
				if (request!=null) {
					WDJNIHelper.a(10, 379, request.getIdentifiantJNI(), cookieName, cookieIds);
				} else {
					WDJNIHelper.a(10, 379, cookieName, cookieIds);
				}
			} else {
				WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[20],cookiesContainer.getNomType(),MessageFormatter.getText(strings[21])));
			}
		} else {
			reportUnsupported();
		}
	}

	/**
	 * In Java the file must exist when added; a missing file raises two messages, strings[18] with
	 * the path and strings[17].
	 */
	public static final void addFile(String name, String fieldName, String filePath, String fileImage) throws WDJNIException {
		if (nativeMode) {
			WDJNIHelper.a(10, 311, name, fieldName, PathResolver.toFile(filePath).getPath(), fileImage);
		} else {
			WDHTTPForm form = getForm(name);
			if (form==null) {
				WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[16],name));
			}
			File f = PathResolver.toFile(filePath);
			if (!f.exists()) {
				WDErreurManager.raiseErrors(new String[]{MessageFormatter.formatMessage(strings[18],f.getPath()),MessageFormatter.formatMessage(strings[17])});
			}
			form.addFile(fieldName, f, fileImage);
		}
	}

	/**
	 * Native mode only: the four null combinations of request and cookie name map to four
	 * different calls with operation 380.
	 */
	public static final void removeCookie(WDHTTPRequete request, String cookieName) throws WDJNIException {
		if (nativeMode) {
			if (request==null) {
				if (cookieName==null) {
					WDJNIHelper.e(10, 380);
				} else {
					WDJNIHelper.d(10, 380, cookieName);
				}
			} else {
				if (cookieName!=null) {
					WDJNIHelper.d(10, 380, request.getIdentifiantJNI(), cookieName);
				} else {
					WDJNIHelper.a(10, 380, request.getIdentifiantJNI());
				}
			}
		} else {
			reportUnsupported();
		}
	}

	public static final boolean isNativeMode() {
		return nativeMode;
	}

	/**
	 * Never returns normally: the handshake's cause chooses ERROR_CERT_EXPIRED, ERROR_CERT_GENERIC
	 * for any other certificate error, or otherwise a plain message from the cause, or from the
	 * exception when there is no cause.
	 */
	private static final void throwCertificateError(SSLHandshakeException sslEx) throws NetException {
		Throwable th = sslEx.getCause();
		if (th instanceof CertificateException) {
			if (th instanceof CertificateExpiredException) {
				throw new NetException(ERROR_CERT_EXPIRED,th.getMessage());
			} else {
				throw new NetException(ERROR_CERT_GENERIC,th.getMessage());
			}
		}
		
		throw new NetException(th!=null ? th.getMessage() : sslEx.getMessage());
	}

	/**
	 * Native mode only; a request is passed by identifier, and a null cookie name without a
	 * request uses the shorter call.
	 */
	public static final void setCookieFlag(WDHTTPRequete request, String cookieName, boolean newIsOffline) throws WDJNIException {
		if (nativeMode) {
			if (request==null) {
				if (cookieName!=null) {
					WDJNIHelper.a(10, 377, cookieName, newIsOffline);
				} else {
					WDJNIHelper.a(10, 377, newIsOffline);
				}
			} else {
				WDJNIHelper.a(10, 377, request.getIdentifiantJNI(), cookieName, newIsOffline);
			}
		} else {
			reportUnsupported();
		}
	}

	/**
	 * In Java mode the error is raised and an empty string is returned.
	 */
	public static final String getCookie(WDHTTPRequete request,String cookieName, String propertyName) throws WDJNIException {
		if (nativeMode) {
			if (request==null) {
				return WDJNIHelper.c(10, 381, cookieName, propertyName);
			} else {
				return WDJNIHelper.b(10, 381, request.getIdentifiantJNI(), cookieName, propertyName);
			}
		} else {
			reportUnsupported();
			return "";
		}
	}
	
	/**
	 * In Java mode, returns the body that processResponse stored in the calling context, or null
	 * when there is no context.
	 */
	public static final synchronized byte[] getRawResponse() throws WDJNIException {
		if (nativeMode) {
			return WDJNIHelper.j(10, 62, 2);
		} else {
			WDContexteHTTP context = WDAppelContexte.getContext(WDContexteHTTP.class);
			return context != null ? context.getBody() : null;
		}
	}

	/**
	 * Lookup is case-insensitive through the lower-cased key; returns null before any form exists.
	 */
	private static final WDHTTPForm getForm(String formName) {
		return forms!=null ? forms.get(formName.toLowerCase()) : null;
	}

	/**
	 * In Java mode this returns the content type that processResponse recorded, or an empty string
	 * without a context.
	 */
	public static final synchronized String getContextName() throws WDJNIException {
		if (nativeMode) {
			return WDJNIHelper.c(10, 62, 1);
		} else {
			WDContexteHTTP context = WDAppelContexte.getContext(WDContexteHTTP.class);
			return context != null ? context.getContentType() : "";
		}
	}

	/**
	 * In Java mode a gauge is kept by name and anything else by its toString as a callback name,
	 * where an empty string means none; chunkCount below 10 becomes 10, so 0 gives 10.
	 */
	public static final synchronized void setProgressControl(WDMarker progressControl, int chunkCount) throws WDJNIException {
		if (nativeMode) {
			if (progressControl instanceof Jauge) {
				WDJNIHelper.a(10, 166, WDJaugeJNI.create((WDObjet)progressControl), chunkCount);
			} else {
				WDJNIHelper.a(10, 166, WDCallback.resolveCallbackBool(progressControl,-1,true), chunkCount);
			}
		} else {
			progressControlName = null;
			progressCallbackName = null;
			progressBufferSize = Math.max(10,chunkCount);
			Jauge wdJauge = progressControl instanceof WDObjet? ((WDObjet)progressControl).checkType(Jauge.class):null;
			if (wdJauge!=null) {
				progressControlName = ((UIContext)wdJauge).getName();
			} else {
				String callback = progressControl.toString();
				if (callback.equals("")) {
					callback = null;
				}
				progressCallbackName = callback;
			}
		}
	}

	/**
	 * Native mode only; Java mode raises the error and returns null.
	 */
	public static final synchronized WDObjet getContextObject() throws WDJNIException {
		if (nativeMode) {
			return WDJNIHelper.i(10, 62, 5);
		} else {
			reportUnsupported();
			return null;
		}
	}

	/**
	 * Native mode passes the value's binary data; Java mode hands the object to the form, raising
	 * an error for an unknown form name.
	 */
	public static final void addParam(String requestName, String paramName, WDObjet paramValue) throws WDJNIException {
		if (nativeMode) {
			WDJNIHelper.a(10, 309, requestName, paramName, paramValue.getDonneeBinaire());
		} else {
			WDHTTPForm form = getForm(requestName);
			if (form==null) {
				WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[16],requestName));
			}
			form.addParam(paramName, paramValue);
		}
	}

	/**
	 * Java mode raises the strings[0] error directly.
	 */
	public static final void setOption(int option, int newValue) throws WDJNIException {
		if (nativeMode) {
			WDJNIHelper.a(10, 426, option, newValue);
		} else {
			WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0]));
		}
	}

	/**
	 * Native mode only: on 401 with trying set and an OAuth2 token attached, a new token is
	 * requested, stored in the request, and the request is sent again with trying false, so at
	 * most one retry happens; an object that is not a WDHTTPRequete is sent in its string form.
	 */
	public static final WDObjet sendRequest(WDObjet requestAsMemoObjet, boolean trying) throws WDCoreException {
		if (nativeMode) {
			WDHTTPRequete requete = requestAsMemoObjet.checkType(WDHTTPRequete.class);
			if (requete!=null) {
				requete.prepare();
				WDHTTPReponse result = new WDHTTPReponse(WDJNIHelper.f(10, 420, requete.getIdentifiantJNI()));
				
				if (result.getStatusCode()==401/*401 = Non Autorisé*/ && trying && requete.hasAuthToken()) {
					WDAuthToken authToken = requete.getAuthToken();
					if (authToken.isOAuth2()) {
						WDOAuth2Manager.OAuth2Token token = WDOAuth2Manager.requestToken(authToken.getParameters());
						if (token!=null) {
							authToken.update(token);
							return sendRequest(requestAsMemoObjet,false);
						} 
					}
				}
				
				return result;
			} else {
				return new WDHTTPReponse(WDJNIHelper.c(10, 420, requestAsMemoObjet.getString()));
			}
		} else {
			reportUnsupported();
			return null;
		}
	}
	

	/**
	 * Java mode raises the error and returns -1.
	 */
	public static final long sendRequestId(String name, WDHTTPRequete request) throws NetException, WDJNIException {
		if (nativeMode) {
			return WDJNIHelper.b(10, 310, name, request.getIdentifiantJNI());
		} else {
			reportUnsupported();
			return -1;
		}
	}

	/**
	 * A null request selects the call without a request identifier; Java mode returns an empty
	 * array after the error.
	 */
	public static final long[] getCookieIds(WDHTTPRequete request, String domainName) throws WDJNIException {
		if (nativeMode) {
			if (request==null) {
				return WDJNIHelper.b(10, 378, domainName);
			} else {
				return WDJNIHelper.e(10, 378, request.getIdentifiantJNI(), domainName);
			}
		} else {
			reportUnsupported();
			return new long[0];
		}
	}
	
	/**
	 * Package-level access so session code can read the current proxy; null means no proxy.
	 */
	static final ProxySettings getProxySettings() {
		return proxySettings;
	}

	public static final int getTimeout() {
		return timeout;
	}

	/**
	 * Native mode only; Java mode returns an empty array after the error.
	 */
	public static final long[] getResponseCookieIds(WDHTTPReponse response) throws WDJNIException {
		if (nativeMode) {
			return WDJNIHelper.b(10, 378, response.getIdentifiantJNI());
		} else {
			reportUnsupported();
			return new long[0];
		}
	}

	/**
	 * XORs each character in place with a key that repeats every five positions, then interns the
	 * result, so the array passed in is changed.
	 */
	private static String decodeString(char[] x) {
		final int l = x.length;
		for (int i = 0; l>i ; i++) {
			x[i] ^= i % 5 == 0 ? 0x2D : i % 5 == 1? 0x7E : i%5 == 2 ? 0x2B : i%5 == 3 ? 0x21 : 0x31;
		}
		return new String(x).intern();
	}
	
	/**
	 * A one-character input has its character XORed with 0x31 before decodeString sees it; longer
	 * inputs are returned as is. String.toCharArray gives a new array, so the in-place changes
	 * leave the source string untouched.
	 */
	private static char[] toCharArray(String s) {
		char[] _c = s.toCharArray();
		if (_c.length == 1) {
			_c[0] = (char) (_c[0] ^ 0x31);
		}
		return _c;
	}
}
