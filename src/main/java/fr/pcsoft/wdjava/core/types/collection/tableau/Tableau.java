package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A WL array that a FOR EACH can run over, as the chart's array binder reads it.
 */
public interface Tableau extends ITableau
{
	/** @return the variable that receives each element of a traversal of the array. */
	WDObjet getIterationSource();

	/** @return the kind of array: 2 for an array of simple values (no member to name). */
	int getKind();
}
