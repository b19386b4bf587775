package fr.pcsoft.wdjava.core.data;

/**
 * How a control reads the data it is bound to.
 */
public enum AccessMode
{
	/** The data is loaded into the control. */
	MEMORY,
	/** The control reads the rows it shows straight from the source, as they are scrolled to. */
	DIRECT_ACCESS
}
