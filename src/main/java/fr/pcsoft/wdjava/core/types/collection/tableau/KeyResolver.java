package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Reads the sort or search key of an array element (a member, a property...).
 */
interface KeyResolver
{
	/**
	 * @param objet array element.
	 * @return its key.
	 */
	WDObjet getProperty(WDObjet objet);
}
