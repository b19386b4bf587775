package fr.pcsoft.wdjava.core.types.collection.tableau;

/**
 * Read view of a WL array for the functions that take an array as parameter.
 */
public interface ITableau
{
	/**
	 * @return true when the array has at least one element.
	 */
	boolean hasElements();

	/**
	 * @return the number of dimensions of the array.
	 */
	int getDimensionCount();

	/**
	 * @return the number of elements of the first dimension.
	 */
	long getElementCount();

	/**
	 * @return the WL type of the elements.
	 */
	int getTypeElement();
}
