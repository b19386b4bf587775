package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * What every control offers to the helpers that hold one by interface (layout hosts, delayed toggles,
 * widget controls): {@link Champ} implements it.
 */
public interface ChampBase
{
	String getName();

	boolean isReleased();

	/**
	 * @return the unit of the control's positions and sizes (see DisplayUtils.toPx)
	 */
	int getDisplayUnit();

	/**
	 * Gives the control's label the text colour of the current theme.
	 */
	void updateLabelTextColor();

	/**
	 * Runs the control's WL "update the display" process with the given parameters (MainThread.updateUI).
	 */
	void updateUI_WL(WDObjet... params);

	/**
	 * @return true if the focus goes to the next control once the control is full (entry masks)
	 */
	boolean isFinSaisieAutomatique();

	/**
	 * @return the start of the text selected in the control, from 0 (0 for a control without text)
	 */
	int getDebutSelection();

	/**
	 * @return the end of the text selected in the control, from 0 (0 for a control without text)
	 */
	int getFinSelection();

	/**
	 * Gives the control the value an entry mask worked out, without the text shown being typed again.
	 */
	void modifValeurInterne(String valeur);

	/**
	 * The screen of the control's window is created: its views are in place.
	 */
	void onCreateWindow();
}
