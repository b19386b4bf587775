package fr.pcsoft.wdjava.xml;

/**
 * Erreur levée lors de la lecture, du parcours ou de l'écriture d'un document XML.
 */
public class XmlException extends Exception {

	/**
	 * Détail technique de l'erreur (message de l'analyseur...), ou <code>null</code>.
	 */
	private final String detail;

	public XmlException(String message) {
		this(message, null);
	}

	public XmlException(String message, String detail) {
		super(message);
		this.detail = detail;
	}

	/**
	 * @return le détail technique de l'erreur, ou <code>null</code>
	 */
	public String getDetail() {
		return detail;
	}
}
