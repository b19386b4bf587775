package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

/**
 * An element of the user interface that can take the focus (a control): the functions that give or read the
 * focus (DonneFocus, ChampEnCours…) hold it by this interface.
 */
public interface FocusableUI
{
	/**
	 * Gives the focus to the element.
	 */
	void prendreFocus();

	String getName();

	boolean isReleased();

	boolean isFenetre();

	/**
	 * @return the window the element belongs to
	 */
	WindowControl getFenetreMere();
}
