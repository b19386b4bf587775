package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur d'un traitement du framework (service, tâche, périphérique), avec un code facultatif ; la fonction
 * WLangage qui l'intercepte la signale et renvoie sa valeur d'erreur.
 */
public class WDCoreException extends WDException {

	public WDCoreException(String message) {
		super(message);
	}

	public WDCoreException(String message,int code) {
		super(message,code);
	}

	public boolean getErrorBoolean() {
		return getBooleanResult();
	}

	public int getErrorInt() {
		return getIntResult();
	}

	public String getErrorString() {
		return getStringResult();
	}
}
