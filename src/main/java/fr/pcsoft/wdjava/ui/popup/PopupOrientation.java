package fr.pcsoft.wdjava.ui.popup;

/**
 * Disposition des éléments d'une fenêtre surgissante.
 */
public enum PopupOrientation
{
	HORIZONTAL,
	VERTICAL
}
