package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * A window as its controls and the runtime see it (the controls' <code>getFenetreMere()</code>, the project's
 * list of windows, the application's stack of open windows). The window classes implement it
 * ({@link FenetreChamp}, {@link WDFenetre}).
 */
public interface WindowControl
{
	/**
	 * @return the unit of the window's coordinates: {@link fr.pcsoft.wdjava.ui.utils.DisplayUtils#UNIT_DP} for
	 * logical units, else {@link fr.pcsoft.wdjava.ui.utils.DisplayUtils#UNIT_PX}
	 */
	int getDisplayUnit();

	/**
	 * @return the window's name
	 */
	String getNomFenetre();

	/**
	 * @return true once the window has been created (its activity and views exist)
	 */
	boolean isFenetreCree();

	/**
	 * @return true from the opening of the window to its closing
	 */
	boolean estOuverte();

	/**
	 * @return true if the window is open and its screen is shown
	 */
	boolean estOuverteEtAffichee();

	/**
	 * @return true if the window's screen is drawn by the GPU
	 */
	boolean isHardwareAccelerated();

	/**
	 * @return true once the window is opened (its opening code ran)
	 */
	boolean getFinOuverture();

	/**
	 * Brings the open window to the front.
	 */
	void afficherPremierPlan();

	/**
	 * Opens the window.
	 * @param mode how it is opened (child of the current window, modal, not modal, widget)
	 * @param parametres the parameters its global declaration receives
	 */
	void ouvre(OpenMode mode, WDObjet... parametres);

	/**
	 * Closes the window.
	 * @param fermer true when the code asks for the close (Ferme)
	 * @param fermetureRecursive true to close first the windows this one opened as its children
	 * @param exception the error that makes the window close, null if none
	 * @return true if the window was open and is now closed
	 */
	boolean ferme(boolean fermer, boolean fermetureRecursive, WDException exception);

	/**
	 * @return the value the window returns (..ValeurRenvoyée)
	 */
	WDObjet getValeurRenvoyee();

	/**
	 * @return the window's title
	 */
	String getTitreFenetre();

	/**
	 * Switches the window and its controls to or from the night mode.
	 */
	void setNightMode(boolean nuit);

	void ajouterEcouteurFenetre(WindowListener ecouteur);

	void supprimerEcouteurFenetre(WindowListener ecouteur);
}
