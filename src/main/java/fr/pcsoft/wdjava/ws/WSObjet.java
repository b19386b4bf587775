package fr.pcsoft.wdjava.ws;

/**
 * Valeur structurée reçue d'un Webservice : ses éléments se lisent par leur nom (la copie vers une classe du
 * WLangage copie chaque membre depuis l'élément de même nom).
 */
public interface WSObjet {

	/**
	 * @param nom le nom de l'élément
	 * @return l'élément de ce nom, ou <code>null</code> s'il n'existe pas
	 */
	WSObjet getElementNamed(String nom);
}
