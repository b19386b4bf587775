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
}
