package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A cell shown over a table, under its header (the filter cell): it is placed in the view of the table by
 * {@link #show(int)}, taken away by {@link #dismiss()} or by the back key.
 */
abstract class TableCellBase extends LinearLayout implements View.OnKeyListener
{
	final WDTable owner;

	TableCellBase(WDTable table, Context context)
	{
		super(context);
		owner = table;
		setOrientation(HORIZONTAL);
		setVisibility(GONE);
	}

	/**
	 * Shows the cell at the place <code>index</code> among the views of the table.
	 */
	void show(int index)
	{
		final TableView vue = owner.getTableView();
		if(getParent() != vue)
		{
			if(getParent() instanceof ViewGroup)
				((ViewGroup) getParent()).removeView(this);
			vue.addView(this, Math.min(index, vue.getChildCount()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, owner.getCellHeight()));
		}
		setVisibility(VISIBLE);
	}

	void dismiss()
	{
		setVisibility(GONE);
	}

	/**
	 * @return true if the back key was used by the cell
	 */
	protected boolean onBackPressed()
	{
		return false;
	}

	@Override
	public boolean onKey(View vue, int code, KeyEvent evenement)
	{
		return code == KeyEvent.KEYCODE_BACK && evenement.getAction() == KeyEvent.ACTION_UP && isShown() && onBackPressed();
	}

	/**
	 * @return the colour of the text of the cell: the table's
	 */
	int getTextColor()
	{
		return owner.couleurTexte != 0 ? owner.couleurTexte : Color.BLACK;
	}

	abstract void release();
}
