package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An object that a FOR EACH can traverse.
 */
public interface IWDParcoursSource
{
	/**
	 * Creates a traversal of this object.
	 *
	 * @param variable variable that receives each element.
	 * @param indice variable that receives the position (or null).
	 * @param cle variable that receives the key, or the searched value (or null).
	 * @param autre filter or extra value of the traversal (or null).
	 * @param descendant true to traverse from the last element.
	 * @param copie true to traverse copies of the elements.
	 * @return the traversal.
	 */
	IWDParcours createParcours(WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre, boolean descendant,
			boolean copie);
}
