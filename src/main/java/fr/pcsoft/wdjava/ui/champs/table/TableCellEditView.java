package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that holds the control editing a cell of a table, over the cell.
 */
class TableCellEditView extends FrameLayout
{
	TableCellEditView(Context context)
	{
		super(context);
	}
}
