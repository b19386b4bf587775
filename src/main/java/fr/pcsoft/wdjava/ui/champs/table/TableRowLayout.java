package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.repetition.CellLayout;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;

/**
 * The content of a row of a table: the copies of the templates of the columns, side by side.
 */
class TableRowLayout extends CellLayout implements TableItemView
{
	TableRowLayout(TableRenderer renderer, Context context)
	{
		super(renderer, context);
	}

	@Override
	public Champ getCell(ColumnBase colonne)
	{
		return findContainerFor(colonne.getChamp());
	}
}
