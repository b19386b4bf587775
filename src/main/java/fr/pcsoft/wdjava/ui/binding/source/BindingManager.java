package fr.pcsoft.wdjava.ui.binding.source;

import fr.pcsoft.wdjava.core.binding.BindableElement;

/**
 * The source of data (file, query, variable) a repeated zone or a table is bound to.
 */
public interface BindingManager extends BindableElement<Object>
{
	/**
	 * @return the number of rows of the source
	 */
	int getItemCount();

	/**
	 * @return true when the source can be read (it is open and reachable)
	 */
	boolean isAvailable();

	/**
	 * Moves the source to the row <code>position</code> (from 0) of the list, coming from the row
	 * <code>anciennePosition</code>, so the rows around it are read.
	 */
	void scroll(int position, int anciennePosition);
}
