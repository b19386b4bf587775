package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.xml.XmlException;

import org.w3c.dom.Node;

/**
 * Contenu d'un document XML DINO (document, nœud) : son nœud DOM, son propriétaire et son texte XML.
 */
public interface WDXMLContent
{
	/**
	 * @return le texte XML du contenu, précédé de la déclaration XML si demandé
	 */
	String getContent(boolean addXmlDeclaration) throws XmlException;

	/**
	 * @return le contenu qui possède celui-ci (null pour un document)
	 */
	WDXMLContent getOwner();

	/**
	 * @return le nœud DOM du contenu
	 */
	Node getDomNode();

	/**
	 * @return le nombre de nœuds fils du contenu
	 */
	fr.pcsoft.wdjava.core.WDObjet getCount();
}
