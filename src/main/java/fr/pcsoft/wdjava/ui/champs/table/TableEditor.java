package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.repetition.AbstractRepeteeSelection;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;

/**
 * The editor of the cells of a table: one cell (a row and a column) at a time.
 */
class TableEditor extends AbstractRepeteeSelection
{
	private View vue = null;

	TableEditor(WDTable table)
	{
		super(table);
	}

	@Override
	protected void bindView(int position, WDAbstractZRRenderer.AbstractRepetitionView av, Champ champ)
	{
		selectedPosition = position;
		editedChamp = champ;
		final Champ cellule = champ != null ? champ.getCloneForEdition() : null;
		vue = cellule != null ? cellule.getCompConteneur() : null;
	}

	@Override
	public int getItemCount()
	{
		return 1;
	}

	@Override
	public View getView()
	{
		return vue;
	}

	@Override
	public void getBounds(Rect rect)
	{
		if(vue != null)
			vue.getHitRect(rect);
		else
			rect.setEmpty();
	}

	/**
	 * @return the column of the cell edited, null if none
	 */
	TableColumn getEditingColumn()
	{
		return editedChamp != null ? editedChamp.getTableColumn() : null;
	}
}
