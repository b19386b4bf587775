package fr.pcsoft.wdjava.ui.champs;

/**
 * Listener of the layout changes of a control (cells, supercontrols and table cells that hold controls),
 * registered with {@link Champ#addChampListener(ChampLayoutListener)}.
 */
public interface ChampLayoutListener
{
	/**
	 * The size the control's content wants changed.
	 * @return true if the listener handled the change
	 */
	boolean onPreferredSizeChanged(Champ champ, int deltaWidth, int deltaHeight);

	/**
	 * The control was resized by the given amounts.
	 */
	void onSizeChanged(Champ champ, int deltaWidth, int deltaHeight, int sizeChangeType);

	/**
	 * The control was moved by the given amounts.
	 */
	void onPositionChanged(Champ champ, int deltaX, int deltaY, int schemaIdx);

	void onVisibilityChanged(Champ champ, boolean visible);

	/**
	 * The user changed the control's value.
	 */
	void onModification(Champ champ);
}
