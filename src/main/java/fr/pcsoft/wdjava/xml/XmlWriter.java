package fr.pcsoft.wdjava.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Écriture d'un nœud DOM (et de ses descendants) en texte XML.
 */
public final class XmlWriter
{
	private XmlWriter()
	{
	}

	/**
	 * @param document document du nœud (sa version XML est reprise dans la déclaration)
	 * @param node nœud à écrire
	 * @param declaration vrai pour commencer par la déclaration XML
	 * @param encoding encodage déclaré (vide ou null : UTF-8)
	 * @throws TransformerException si le nœud ne peut être écrit
	 */
	public static String nodeToString(Document document, Node node, boolean declaration, String encoding) throws TransformerException
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declaration ? "no" : "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding == null || encoding.length() == 0 ? "UTF-8" : encoding);
		if(document != null && document.getXmlVersion() != null)
			transformer.setOutputProperty(OutputKeys.VERSION, document.getXmlVersion());
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(node), new StreamResult(writer));
		return writer.toString();
	}
}
