package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

/**
 * The view of a break in a row drawn from its picture ({@link EditableRepetitionView}).
 */
class EditableRuptureView extends RuptureHeaderView
{
	final EditableRepetitionView row;

	EditableRuptureView(EditableRepetitionView row, Context context, WDRuptureZR rupture)
	{
		super(row.owner, context, rupture);
		this.row = row;
	}

	@Override
	protected int getPosition()
	{
		return row.getRowIndex();
	}
}
