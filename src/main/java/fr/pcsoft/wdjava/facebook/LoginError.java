package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Echec ou annulation de la connexion Facebook.
 */
class LoginError extends WDException {

	LoginError(String message) {
		super(message);
	}
}
