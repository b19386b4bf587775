package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;

import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;

/**
 * The view of a table: the header of its columns (a {@link HeaderCellView} for each visible column, in the
 * display order), the filter cell when a column is searched or filtered, and the list of its rows.
 */
public class TableView extends LinearLayout
{
	final WDTable table;
	private final AbsListView listView;
	private final LinearLayout header;
	private final HashMap<ColumnBase, HeaderCellView> headerCells = new HashMap<ColumnBase, HeaderCellView>();
	private SortIndicator sortIndicator = null;
	private TableFilterCell filterCell = null;
	private int scrollPosition = 0;

	public TableView(WDTable table, Context context, AbsListView listView, Object parametres)
	{
		super(context);
		this.table = table;
		this.listView = listView;
		setOrientation(VERTICAL);
		header = new LinearLayout(context);
		header.setOrientation(HORIZONTAL);
		addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, table.headerHeight));
		if(listView != null)
			addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	static View getHeaderView(TableView vue)
	{
		return vue != null ? vue.header : null;
	}

	static HeaderCellView getColumnHeader(TableView vue, ColumnBase colonne)
	{
		return vue != null ? vue.headerCells.get(colonne) : null;
	}

	static void setSortIcon(TableView vue, SortIndicator indicateur)
	{
		vue.sortIndicator = indicateur;
	}

	static SortIndicator getSortIcon(TableView vue)
	{
		return vue.sortIndicator;
	}

	SortIndicator getSortIndicator()
	{
		return sortIndicator;
	}

	/**
	 * Lays the columns out again and makes the header of the visible columns, in the display order.
	 */
	void refreshLayout()
	{
		table.relayoutColumns();
		header.removeAllViews();
		headerCells.clear();
		for(Iterator<ColumnBase> it = table.getColumnsInDisplayOrderIterator(); it.hasNext(); )
		{
			final ColumnBase colonne = it.next();
			final HeaderCellView cellule = new HeaderCellView(table, getContext(), colonne);
			cellule.setLabel(colonne.getTitle());
			headerCells.put(colonne, cellule);
			header.addView(cellule, new LinearLayout.LayoutParams(colonne.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			if(!colonne.isVisible())
				cellule.setVisibility(GONE);
		}
		header.getLayoutParams().height = table.headerHeight;
		header.requestLayout();
	}

	/**
	 * The sort changed: the headers show it.
	 */
	void applySortChange()
	{
		for(HeaderCellView cellule : headerCells.values())
			cellule.invalidate();
	}

	void saveScroll()
	{
		scrollPosition = Math.max(0, scrollPosition);
	}

	/**
	 * @return the horizontal position of the columns shown (pixels)
	 */
	int getScrollPosition()
	{
		return scrollPosition;
	}

	void setScrollPosition(int position)
	{
		scrollPosition = Math.max(0, position);
		header.scrollTo(scrollPosition, 0);
	}

	/**
	 * @return the width the columns are shown in (pixels)
	 */
	int getViewportWidth()
	{
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	/**
	 * The edition of a cell of the column ended: the rows show the value.
	 */
	void commitColumnEdit(ColumnBase colonne)
	{
		table.updateContenu();
	}

	/**
	 * @return the view that edits a cell, null while no cell is edited
	 */
	TableCellEditView getCellEditView()
	{
		return null;
	}

	TableFilterCell getFilterCell()
	{
		return filterCell;
	}

	/**
	 * Shows the filter cell under the header for the column, in the mode <code>type</code>, with the text
	 * <code>texte</code> (null: empty).
	 */
	void activateFilter(ColumnBase colonne, int type, String texte)
	{
		if(filterCell == null)
			filterCell = new TableFilterCell(table, getContext());
		filterCell.bindColumn(colonne, type);
		if(texte != null)
			filterCell.applyValue(texte);
	}

	/**
	 * @return the header of the column
	 */
	View getColumnView(ColumnBase colonne)
	{
		return headerCells.get(colonne);
	}

	/**
	 * @return the view the filter cell is shown under
	 */
	View getFilterAnchorView()
	{
		return header;
	}

	void release()
	{
		if(filterCell != null)
		{
			filterCell.release();
			filterCell = null;
		}
		if(sortIndicator != null)
		{
			sortIndicator.recycle();
			sortIndicator = null;
		}
		headerCells.clear();
		header.removeAllViews();
	}
}
