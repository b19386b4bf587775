package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.data.AccessMode;

/**
 * A control bound to a data source whose elements are of type <code>T</code>.
 */
public interface BindableElement<T>
{
	/**
	 * @return how the control reads its source
	 */
	AccessMode getAccessMode();
}
