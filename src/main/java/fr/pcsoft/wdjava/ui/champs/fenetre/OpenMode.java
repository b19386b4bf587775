package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * How a window is opened: as a child of the current window (ouvreFille), modal (ouvre), not modal
 * (the first window, a window opened by an intent) or as the window of a home-screen widget.
 */
public enum OpenMode
{
	FILLE,
	MODALE,
	NON_MODALE,
	WIDGET
}
