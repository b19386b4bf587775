package fr.pcsoft.wdjava.core;

/**
 * Comportements d'un objet du WLangage qui porte des propriétés nommées.
 */
public interface ObjectBehavior {

	/**
	 * @param nomPropriete le nom de la propriété
	 * @return <code>true</code> si l'objet définit cette propriété
	 */
	boolean hasProperty(String nomPropriete);
}
