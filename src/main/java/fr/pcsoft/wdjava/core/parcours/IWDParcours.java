package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A running FOR EACH traversal. The generated code calls {@link #testParcours()} before each
 * turn of the loop body, reads the current element through {@link #getVariableParcours()} and
 * calls {@link #finParcours()} when the loop ends, even on an exception.
 */
public interface IWDParcours
{
	/**
	 * Moves to the next element and fills the traversal variables.
	 *
	 * @return true when there is a current element, false at the end of the traversal.
	 */
	boolean testParcours();

	/**
	 * @return the variable that holds the current element.
	 */
	WDObjet getVariableParcours();

	/**
	 * @return the current element of the traversal (its own representation).
	 */
	Object getElementCourant();

	/**
	 * @return the position of the current element (from 1).
	 */
	int getIndex();

	/**
	 * @return the traversed object.
	 */
	WDObjet getSource();

	/**
	 * Ends the traversal.
	 */
	void finParcours();

	/**
	 * Restarts the traversal from its first element.
	 */
	void reset();

	/**
	 * Frees the references held by the traversal.
	 */
	void release();
}
