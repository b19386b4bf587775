package fr.pcsoft.wdjava.ws;

/**
 * Valeur structurée d'un Webservice (entité XSD) : ses éléments se lisent par leur nom. La copie vers une classe
 * du WLangage copie chaque membre depuis l'élément de même nom.
 */
public interface XSDElementContainer {

	/**
	 * @param nomElement le nom de l'élément
	 * @return l'élément de ce nom, ou <code>null</code> s'il n'existe pas
	 */
	XSDElementContainer getChild(String nomElement);
}
