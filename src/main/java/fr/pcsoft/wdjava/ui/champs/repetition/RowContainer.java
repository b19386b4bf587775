package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container of a row drawn from its picture ({@link EditableRepetitionView}): it holds the editor of the
 * cell being edited.
 */
class RowContainer extends FrameLayout
{
	final EditableRepetitionView row;

	RowContainer(EditableRepetitionView row, Context context)
	{
		super(context);
		this.row = row;
		setWillNotDraw(true);
	}
}
