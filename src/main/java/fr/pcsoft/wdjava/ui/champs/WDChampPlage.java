package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;

/**
 * Base of the sliders: a range control ({@link RangeChamp}) that the user moves, with its display options
 * (bit 2: graduations, bit 4: values of the graduations), and editable in a repeated zone.
 */
public abstract class WDChampPlage extends RangeChamp
{
	/** Display options of the slider (2: graduations, 4: values of the graduations). */
	protected int m_nOptions = 0;

	public WDChampPlage()
	{
		super();
	}

	public WDChampPlage(TableColumn colonne)
	{
		super(colonne);
	}

	/**
	 * @return the display options (2: graduations, 4: values of the graduations)
	 */
	public int getOptions()
	{
		return m_nOptions;
	}
}
