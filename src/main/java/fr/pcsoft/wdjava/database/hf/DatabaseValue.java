package fr.pcsoft.wdjava.database.hf;

/**
 * A value read from a data file: an item, as a control bound to it sees it.
 */
public interface DatabaseValue {

	/**
	 * @return the name of the item.
	 */
	String getName();
}
