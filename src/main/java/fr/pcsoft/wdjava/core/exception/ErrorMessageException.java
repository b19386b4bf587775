package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Erreur dont le message se complète avec le type attendu : le message reçu est formaté avec le libellé du
 * type demandé par l'appelant.
 */
public class ErrorMessageException extends WDException {

	public ErrorMessageException(String message) {
		super(message);
	}

	/**
	 * Le message complété par le libellé du type attendu.
	 */
	public String getMessageFor(int typeAttendu) {
		return MessageFormatter.format(getMessage(),ValueConverter.getTypeLabel(typeAttendu));
	}

	public String getMessage(int typeAttendu) {
		return getMessageFor(typeAttendu);
	}

	public String getErrorMessage(int typeAttendu) {
		return getMessageFor(typeAttendu);
	}

	public String getMessageForCode(int typeAttendu) {
		return getMessageFor(typeAttendu);
	}

	public String getMessageForLanguage(int typeAttendu) {
		return getMessageFor(typeAttendu);
	}

	public String getMessageErreur(int typeAttendu) {
		return getMessageFor(typeAttendu);
	}

	public String formatMessage(int typeAttendu) {
		return getMessageFor(typeAttendu);
	}
}
