package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * A window as its controls and the runtime see it (the controls' <code>getFenetreMere()</code>).
 * Only the members the control base needs are declared here; the window classes implement it.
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
}
