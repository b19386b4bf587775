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
}
