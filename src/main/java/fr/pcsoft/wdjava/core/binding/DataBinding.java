package fr.pcsoft.wdjava.core.binding;

/**
 * The link of a control (a table column) to an item of the data it is bound to.
 */
public interface DataBinding
{
	/**
	 * @return true if the item exists
	 */
	boolean isValid();
}
