package fr.pcsoft.wdjava.pdf;

/**
 * Sens de défilement des pages d'un document PDF dans la vue.
 */
public enum Orientation
{
	/** Pages les unes sous les autres. */
	VERTICAL,
	/** Pages les unes à côté des autres. */
	HORIZONTAL
}
