package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Listener of a window's life: registered with {@link WindowControl#ajouterEcouteurFenetre(WindowListener)}.
 */
public interface WindowListener
{
	/**
	 * The window has been opened (its activity is created).
	 */
	void onWindowOpened(WindowControl fenetre);

	/**
	 * The window has been closed; its returned value is available through
	 * {@link WindowControl#getValeurRenvoyee()}.
	 */
	void onWindowClosed(WindowControl fenetre);

	/**
	 * The window comes to the front (its activity is resumed).
	 */
	default void onWindowShown(WindowControl fenetre)
	{
	}

	/**
	 * The window goes to the background (its activity is paused).
	 */
	default void onWindowHidden(WindowControl fenetre)
	{
	}
}
