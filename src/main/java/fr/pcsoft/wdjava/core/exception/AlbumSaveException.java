package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Échec de l'enregistrement d'une image dans l'album.
 */
public class AlbumSaveException extends WDException {

	public AlbumSaveException(String message) {
		super(message);
	}

	public AlbumSaveException(String message,int code) {
		super(message,code);
	}
}
