package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Allocator of the elements of a container (array, collection) whose elements are
 * structures, classes or other types that need their own instance.
 */
public interface IWDAllocateur
{
	/**
	 * @return the Java class of the allocated elements.
	 */
	Class getClasseWD();

	/**
	 * @return the WL type of the allocated elements.
	 */
	int getTypeWL();

	/**
	 * @return true when the elements are dynamic instances (allocated on demand).
	 */
	boolean isDynamique();

	/**
	 * Creates a new element.
	 *
	 * @return the new element.
	 */
	WDObjet creerInstance();
}
