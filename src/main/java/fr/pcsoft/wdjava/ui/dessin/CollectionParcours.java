/*
 * Only adds a reference to the CellCollection being walked. The constructor passes source,
 * variable, index, key, order and copy flags straight to the superclass, which performs the walk.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * FOR EACH over the pixels of a {@link CellCollection}.
 */
class CollectionParcours extends CollectionTraversal
{
	final CellCollection owner;

	CollectionParcours(CellCollection owner, IWDCollection source, WDObjet variable, WDObjet indice, WDObjet cle, boolean descendant, boolean copie)
	{
		super(source, variable, indice, cle, descendant, copie);
		this.owner = owner;
	}
}
