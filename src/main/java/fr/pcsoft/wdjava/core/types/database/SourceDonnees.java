package fr.pcsoft.wdjava.core.types.database;

/**
 * A value that stands for a data source (a file, a query, or a variable bound to one).
 */
public interface SourceDonnees {

	/**
	 * @param resolve true to follow a variable to the source it is bound to.
	 * @return the data source.
	 */
	SourceDonnees getSourceDonnees(boolean resolve);
}
