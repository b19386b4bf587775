package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Exception levée par un appel au pont JNI (librairie native absente ou appel natif en échec).
 */
public class WDJNIException
	extends WDException
{
	/**
	 * @param p_message le message de l'erreur.
	 */
	public WDJNIException(String p_message) {
		super(p_message);
	}
	
	/**
	 * @param p_message le message de l'erreur.
	 * @param p_details le détail de l'erreur.
	 */
	public WDJNIException(String p_message, String p_details) {
		super(p_message, p_details);
	}

	/**
	 * @param p_message le message de l'erreur.
	 * @param p_cause l'erreur de l'appel natif (librairie native absente...).
	 */
	public WDJNIException(String p_message, Throwable p_cause) {
		super(p_message, p_cause);
	}
}
