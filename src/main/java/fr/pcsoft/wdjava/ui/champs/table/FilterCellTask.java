package fr.pcsoft.wdjava.ui.champs.table;

/**
 * After a search in the filter cell, shows the row found.
 */
class FilterCellTask implements Runnable
{
	final TableFilterCell cell;

	FilterCellTask(TableFilterCell cell)
	{
		this.cell = cell;
	}

	@Override
	public void run()
	{
		final int ligne = cell.table.getSelection();
		if(ligne > 0)
			cell.table._tablePosition(ligne);
	}
}
