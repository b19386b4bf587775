package fr.pcsoft.wdjava.xml.classic;

import fr.pcsoft.wdjava.xml.XmlException;

import org.w3c.dom.Node;

/**
 * Infrastructure générique de suivi de progression d'un parcours XML Classic.
 */
public interface ClassicXmlCursor
{
	/**
	 * Retourne la valeur du noeud en cours de parcours.
	 * @return valeur du curseur.
	 * @throws XmlException en cas d'erreur sur le noeuds Classic en cours de parcours.
	 */
	String getValue() throws XmlException;

	/**
	 * Initialise le curseur d'analyse XML Classic.
	 * @param name {@link String} racine du noeuds Classic analysé.
	 * @param active booléen indiquant si l'indice transmis est actif.
	 * @param level int
	 * @param offset int
	 * @param isDone booléen indiquant si parcours déjà transmis entièrement ou non.
	 * @param depth int Profondeur max demandée.
	 * @throws XmlException En cas d'erreur sur la racine du noeuds Classic transmis.
	 */
	void initialize(String name, boolean active, int level, int offset, boolean isDone, int depth) throws XmlException;

	/**
	 * Méthode permettant de placer se positionner dans l'arborescence Classic à un indice et à une profondeur.
	 * @param index int indice à placer.
	 * @param depth int profondeur de recherche.
	 * @return boolean. A <code>true</code> si l'opération a réussi, <code>false</code> sinon.
	 * @throws XmlException En cas d'erreur lors du parsing du document XML Classic.
	 */
	boolean seekPosition(int index, int depth) throws XmlException;

	/**
	 * Méthode permettant de placer le curseur sur un noeuds Classic.
	 * @param node {@link Node} le noeuds Classic.
	 * @return booleen.
	 * @throws XmlException En cas d'erreur lors du parsing du document XML Classic.
	 */
	boolean matchNode(Node node) throws XmlException;

	/**
	 * Méthode permettant de déplacer le curseur sur l'élément suivant XML Classic.
	 * @return booléen indiquant si le déplacement a réussi ou non.
	 * @throws XmlException En cas d'erreur lors du parsing du document XML Classic.
	 */
	boolean hasNext() throws XmlException;

	/**
	 * Méthode permettant de déplacer le curseur sur l'élément suivant XML Classic et de vérifier que celui-ci correspond à la sous-arborescence du <code>node</code>  fourni en paramètre.
	 */
	boolean consumeNode(Node node) throws XmlException;

	/**
	 * Réinitialisation du curseur courant.
	 */
	void clearState();

	/**
	 * Méthode permettant de retourner la racine XML Classic du parcours du document XML.
	 * @return {@link String} racine du Classic.
	 * @throws XmlException En cas d'erreur lors du parcours du document XML.
	 */
	String getName()
	throws XmlException;

	/**
	 * Retourne l'indice de profondeur du curseur XML Classic en cours.
	 * @return int indiquant la profondeur du curseur.
	 * @throws XmlException En cas d'erreur lors du parsing du document XML Classic.
	 */
	int getDepth()
	throws XmlException;

	/**
	 * Retourne l'indice XML en cours d'analyse.
	 * @return int indiquant l'indice XML en cours.
	 * @throws XmlException En cas d'erreur lors du parsing du document XML.
	 */
	int getIndex()
	throws XmlException;

	/**
	 * Indique si le curseur d'analyse XML Classic a déjà atteint la fin des noeuds Classic à parcourir.
	 * @return booleen. <code>true</code> si l'analyse des noeuds du document Classic est terminée.
	 * @throws XmlException En cas d'erreur lors du parsing du document XML Classic.
	 */
	boolean isEnd()
	throws XmlException;

	/**
	 * Indique si le noeuds racine est clos ou non.
	 * @return booléen indiquant si le noeuds est clos ou non.
	 * @throws XmlException En cas d'erreur lors du parsing du document.
	 */
	boolean isClosed() throws XmlException;

}
