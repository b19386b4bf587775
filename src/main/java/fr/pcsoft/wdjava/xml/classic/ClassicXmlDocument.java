package fr.pcsoft.wdjava.xml.classic;

import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlWriter;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A document of the classic XML functions: a DOM document under a name, with a current element that
 * the browsing functions move (out of the document past the last one), read and written in place.
 */
public class ClassicXmlDocument {
	private final String name;
	private Document document;
	private Element current;
	private boolean out = false;
	private boolean modified = false;
	private boolean open = true;

	public ClassicXmlDocument(String name, Document document) {
		this.name = name;
		this.document = document;
		this.current = document.getDocumentElement();
	}

	/** @return the document copied under another name. */
	public ClassicXmlDocument duplicate(String newName) {
		return new ClassicXmlDocument(newName, (Document) this.document.cloneNode(true));
	}

	// ---------------------------------------------------------------------------------------------
	// Position

	public boolean hasCurrentNode() {
		return this.current != null;
	}

	/** Forgets that a browse went out of the document: the current element is valid again. */
	public void resetPosition() {
		this.out = this.current == null;
	}

	public boolean isAtEnd() {
		return this.out;
	}

	private boolean moveTo(Element element) {
		this.out = element == null;
		if (element != null) {
			this.current = element;
		}
		return element != null;
	}

	public boolean moveToFirstChild() {
		return moveTo(child(this.current, 1));
	}

	/** Moves to the next element of the level. */
	public boolean isSiblingFound() {
		Node node = this.current != null ? this.current.getNextSibling() : null;
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return moveTo((Element) node);
	}

	/**
	 * Moves to the element at a position (from 1): among the children of the current element, or
	 * among the elements of its level (searchMode not 0).
	 */
	public boolean moveToIndex(int childIndex, int searchMode) {
		Node parent = searchMode == 0 || this.current == null ? this.current : this.current.getParentNode();
		return moveTo(child(parent, childIndex));
	}

	public boolean isChildAt(int childIndex) {
		return child(this.current, childIndex) != null;
	}

	private static Element child(Node parent, int index) {
		int n = 0;
		for (Node node = parent != null ? parent.getFirstChild() : null; node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && ++n == index) {
				return (Element) node;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// Reading

	public String getRootTagName() {
		return this.document.getDocumentElement() != null ? this.document.getDocumentElement().getTagName() : "";
	}

	public String getNodeName() {
		return this.current != null && !this.out ? this.current.getTagName() : "";
	}

	/** @return the path of the current element from the root ("/root/child"). */
	public String getElementPath() {
		StringBuilder path = new StringBuilder();
		for (Node node = this.current; node instanceof Element; node = node.getParentNode()) {
			path.insert(0, "/" + node.getNodeName());
		}
		return path.toString();
	}

	/** @return the text of the current element (its own, not that of its children). */
	public String getElementValue() {
		StringBuilder text = new StringBuilder();
		for (Node node = this.current != null ? this.current.getFirstChild() : null; node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(node.getNodeValue());
			}
		}
		return text.toString();
	}

	/** @return all the text under the current element. */
	public String getTextValue() {
		return this.current != null ? this.current.getTextContent() : "";
	}

	public boolean hasTextContent() {
		return getElementValue().trim().length() > 0;
	}

	/**
	 * @param options 0x10: the name is compared without case
	 */
	public String getAttributeValue(String attributeName, int options) {
		Node attribute = attribute(attributeName, (options & 0x10) == 0x10);
		return attribute != null ? attribute.getNodeValue() : "";
	}

	private Node attribute(String attributeName, boolean ignoreCase) {
		NamedNodeMap attributes = this.current != null ? this.current.getAttributes() : null;
		for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
			String attrName = attributes.item(i).getNodeName();
			if (ignoreCase ? attrName.equalsIgnoreCase(attributeName) : attrName.equals(attributeName)) {
				return attributes.item(i);
			}
		}
		return null;
	}

	public boolean hasAttributes() {
		return this.current != null && this.current.hasAttributes();
	}

	/** @return true if the attribute of the current element has the value (or contains it, without case, if not exact). */
	public boolean checkAttribute(String attributeName, String attributeValue, boolean useExactMatch) {
		Node attribute = attribute(attributeName, false);
		if (attribute == null) {
			return false;
		}
		return useExactMatch ? attribute.getNodeValue().equals(attributeValue)
				: attribute.getNodeValue().toLowerCase().contains(attributeValue.toLowerCase());
	}

	public int getChildCount() {
		int n = 0;
		while (child(this.current, n + 1) != null) {
			n++;
		}
		return n;
	}

	/** @return the number of elements of the document. */
	public int getNodeCount() {
		return this.document.getElementsByTagName("*").getLength();
	}

	/** @return true if the document holds an element of the name. */
	public boolean hasElement(String elementName) {
		return this.document.getElementsByTagName(elementName).getLength() > 0;
	}

	public boolean hasContent(Node node) {
		Node target = node != null ? node : this.current;
		return target != null && target.hasChildNodes();
	}

	public boolean hasContent() {
		return hasContent(this.document.getDocumentElement());
	}

	public boolean exists(Node node) {
		return (node != null ? node : this.current) != null && !this.out;
	}

	public boolean exists() {
		return this.document.getDocumentElement() != null;
	}

	/** @return true if the current elements of both documents are equal (mode 0), or have the same name. */
	public boolean compareNodes(ClassicXmlDocument other, int mode) {
		if (this.current == null || other.current == null) {
			return this.current == other.current;
		}
		return mode == 0 ? this.current.isEqualNode(other.current) : this.current.getTagName().equals(other.current.getTagName());
	}

	/** @return the XML text of a node (null: the whole document, with its declaration). */
	public String getXmlContent(Node node) throws XmlException {
		try {
			return XmlWriter.nodeToString(this.document, node != null ? node : this.document, node == null, "");
		} catch (TransformerException e) {
			throw new XmlException(e.getMessage(), e.getMessage());
		}
	}

	/**
	 * @param options 1: without the XML declaration
	 * @param format the encoding declared (empty: UTF-8)
	 */
	public String buildString(int options, String format) throws TransformerException {
		return XmlWriter.nodeToString(this.document, this.document, (options & 1) == 0, format);
	}

	public boolean isValid() {
		return this.document != null && this.document.getDocumentElement() != null;
	}

	// ---------------------------------------------------------------------------------------------
	// Writing

	public boolean setAttributeValue(String attributeName, String attributeValue, boolean createIfMissing) {
		return setAttribute(this.current, attributeName, attributeValue, createIfMissing);
	}

	/** Sets an attribute of the child element at a position (from 1) of the current element. */
	public boolean setAttributeValue(String attributeName, String attributeValue, int index, boolean createIfMissing) {
		return setAttribute(child(this.current, index), attributeName, attributeValue, createIfMissing);
	}

	private boolean setAttribute(Element element, String attributeName, String attributeValue, boolean createIfMissing) {
		if (element == null || (!createIfMissing && !element.hasAttribute(attributeName))) {
			return false;
		}
		element.setAttribute(attributeName, attributeValue);
		this.modified = true;
		return true;
	}

	/**
	 * Writes the text of the current element (an empty element loses its content); a missing root is
	 * created under the document's name.
	 */
	public void write(String content, boolean isEmptyElement, int nodeType, int xmlFlags, boolean enableConfirmation, int modeFlags) {
		if (this.current == null) {
			this.current = this.document.createElement(this.name);
			this.document.appendChild(this.current);
		}
		while (this.current.getFirstChild() != null && (isEmptyElement || this.current.getFirstChild().getNodeType() == Node.TEXT_NODE)) {
			this.current.removeChild(this.current.getFirstChild());
		}
		if (!isEmptyElement && content != null) {
			this.current.insertBefore(this.document.createTextNode(content), this.current.getFirstChild());
		}
		this.out = false;
		this.modified = true;
	}

	/** Removes the first child element of the name from the current element. */
	public void removeChild(String childName) {
		for (Node node = this.current != null ? this.current.getFirstChild() : null; node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(childName)) {
				this.current.removeChild(node);
				this.modified = true;
				return;
			}
		}
	}

	public boolean isModified() {
		return this.modified;
	}

	// ---------------------------------------------------------------------------------------------
	// Life

	public boolean isOpen() {
		return this.open;
	}

	public void close() {
		this.open = false;
	}

	public void dispose() {
		this.document = null;
		this.current = null;
	}
}
