package fr.pcsoft.wdjava.core.serial;

/**
 * Erreur levée lors de la sérialisation ou de la désérialisation d'un objet (XML, JSON).
 */
public class WDSerializationException extends Exception {

	/**
	 * Détails techniques de l'erreur (message de l'analyseur, ...), ou <code>null</code>.
	 */
	private final String details;

	public WDSerializationException(String message) {
		this(message, null);
	}

	public WDSerializationException(String message, String details) {
		super(message);
		this.details = details;
	}

	/**
	 * @return les détails techniques de l'erreur, ou <code>null</code>
	 */
	public String getDetails() {
		return details;
	}
}
