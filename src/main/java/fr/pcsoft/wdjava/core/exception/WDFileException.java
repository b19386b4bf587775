package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Échec d'une opération sur un fichier ou un répertoire.
 */
public class WDFileException extends WDException {

	public WDFileException(String message) {
		super(message);
	}

	public WDFileException(String message,String details) {
		super(message,details);
	}
}
