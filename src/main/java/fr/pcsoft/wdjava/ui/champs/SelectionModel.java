package fr.pcsoft.wdjava.ui.champs;

/**
 * The selected rows of a repeated zone or a table (positions from 0) and its selection mode
 * ({@link #SELECTION_UNIQUE}, {@link #SELECTION_MULTIPLE} or {@link #SANS_SELECTION}).
 */
public class SelectionModel extends ListeSelectionModel
{
	public int getMode()
	{
		return getModeSelection();
	}

	public int getSelectionMode()
	{
		return getModeSelection();
	}

	public int getSelectedCount()
	{
		return getCount();
	}

	/**
	 * Selects the rows from <code>debut</code> to <code>fin</code> only.
	 */
	public void setSelectionInterval(int debut, int fin)
	{
		setRange(Math.min(debut, fin), Math.max(debut, fin));
	}
}
