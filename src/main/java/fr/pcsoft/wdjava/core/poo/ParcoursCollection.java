package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcours (POUR TOUT) d'une collection d'objets natifs : les éléments sont lus par leur position et placés dans
 * la variable de parcours.
 */
class ParcoursCollection extends CollectionTraversal {

	/**
	 * @param collection la collection parcourue
	 * @param variable la variable qui reçoit chaque élément
	 * @param options option de parcours (valeur entière du quatrième paramètre du parcours ; sans effet sur un
	 *            parcours par position)
	 * @param descendant <code>true</code> pour parcourir depuis le dernier élément
	 */
	ParcoursCollection(IWDCollection collection, WDObjet variable, int options, boolean descendant) {
		super(collection, variable, null, null, descendant, false);
	}
}
