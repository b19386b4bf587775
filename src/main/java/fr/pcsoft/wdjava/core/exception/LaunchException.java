package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Échec du lancement d'une application externe ; isLaunched indique si une application a tout de même été lancée.
 */
public class LaunchException extends WDException {

	private final boolean launched;

	public LaunchException(String message) {
		this(message,false);
	}

	public LaunchException(String message,boolean launched) {
		super(message);
		this.launched = launched;
	}

	public boolean isLaunched() {
		return launched;
	}
}
