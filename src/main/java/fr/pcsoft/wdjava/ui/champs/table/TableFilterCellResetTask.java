package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.ui.utils.ScreenRefresher;

/**
 * Tâche exécutant le traitement 243 de la table sans rafraîchissement de l'écran, puis réinitialisant le filtre.
 */
class TableFilterCellResetTask implements Runnable
{
	/**
	 * Élément de la table associé à la tâche.
	 */
	final TableCellHolder holder;

	/**
	 * Construit la tâche.
	 *
	 * @param pHolder élément de la table associé à la tâche.
	 */
	TableFilterCellResetTask(TableCellHolder pHolder)
	{
		holder=pHolder;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run()
	{
		boolean previous=ScreenRefresher.enabled;
		try
		{
			ScreenRefresher.enabled=false;
			holder.table.appelPCode(243);
			holder.table.filterCell.resetFilter();
		}
		finally
		{
			ScreenRefresher.enabled=previous;
		}
	}
}
