/*
 * Holds an immutable XML name made of a namespace URI, a local part and a prefix. Each null
 * argument is stored as EMPTY_PREFIX, so the getters never return null. Equality and hashing look
 * only at the namespace and the local part, compared without regard to case. The prefix is ignored
 * by both.
 */
package fr.pcsoft.wdjava.xml;

public class XmlQualifiedName {

	private final static String EMPTY_PREFIX = "";
	private final static String EMPTY_SUFFIX = "";

	private final static boolean UNUSED_FLAG = false;

	private final String namespaceUri;

	private final String localPart;

	private final String prefix;

	public XmlQualifiedName(final String localPart) {
		this(EMPTY_PREFIX, localPart, EMPTY_SUFFIX);
	}

	public XmlQualifiedName(final String namespaceUri, final String localPart)
	{
		this(namespaceUri, localPart, EMPTY_SUFFIX);
	}

	/**
	 * The shorter constructors delegate here, so the null-to-empty rule covers every way of
	 * building a name.
	 */
	public XmlQualifiedName(final String namespaceUri, final String localPart, final String prefix)
	{
		this.namespaceUri = namespaceUri == null?EMPTY_PREFIX:namespaceUri;
		this.localPart = localPart == null?EMPTY_PREFIX:localPart;
		this.prefix = prefix == null?EMPTY_PREFIX:prefix;
	}

	public final String getLocalPart() {
		return localPart;
	}

	public final String getNamespaceUri() {
		return namespaceUri;
	}

	public final String getPrefix() {
		return prefix;
	}

	/**
	 * For example, ("urn:A", "Item", "p") equals ("urn:a", "ITEM", "q"), since case and prefix are
	 * both ignored.
	 */
	@Override
	public boolean equals(final Object object) {
		boolean equals = false;

		if(object instanceof XmlQualifiedName) {
			final XmlQualifiedName key = (XmlQualifiedName) object;
			equals = namespaceUri.equalsIgnoreCase(key.namespaceUri) && localPart.equalsIgnoreCase(key.localPart);

		}

		return equals;
	}

	/**
	 * Both parts are lowercased before hashing, so names that equals treats as equal also share a
	 * hash code.
	 */
	@Override
	public int hashCode() {
		return namespaceUri.toLowerCase().hashCode() ^ localPart.toLowerCase().hashCode();
	}	
}
