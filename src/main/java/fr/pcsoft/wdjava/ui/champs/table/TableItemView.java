package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;

/**
 * The content of a row of a table: a cell for each column.
 */
public interface TableItemView
{
	/**
	 * @return the control of the cell of the column, null if none
	 */
	Champ getCell(ColumnBase colonne);
}
