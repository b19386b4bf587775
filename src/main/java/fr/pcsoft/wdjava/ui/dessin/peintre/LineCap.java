package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Forme des extrémités d'un trait.
 */
public enum LineCap {
	/** Extrémités arrondies. */
	ROUNDED,
	/** Extrémités coupées net à la fin du trait. */
	BUTT
}
