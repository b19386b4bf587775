package fr.pcsoft.wdjava.pdf;

/**
 * Mode d'ajustement des pages d'un document PDF à la taille de la vue.
 */
public enum FitMode
{
	/** Taille d'origine des pages. */
	NONE,
	/** La page la plus large occupe toute la largeur de la vue. */
	WIDTH,
	/** La page la plus haute occupe toute la hauteur de la vue. */
	HEIGHT,
	/** Les pages remplissent la vue sans la dépasser. */
	BOTH
}
