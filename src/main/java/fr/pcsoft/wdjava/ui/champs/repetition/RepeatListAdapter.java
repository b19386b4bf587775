package fr.pcsoft.wdjava.ui.champs.repetition;

import android.widget.Filter;

import java.util.List;

/**
 * The rows of a repeated zone or a table ({@link ItemList}, positions from 0) and the filter of its rows.
 */
public class RepeatListAdapter
{
	final ItemList items = new ItemList();
	private ItemFilter filter = null;
	/** Told of the changes of the rows (the zone); null while none is. */
	RepetitionDataListener zoneAdapter = null;

	public void setListener(RepetitionDataListener listener)
	{
		zoneAdapter = listener;
	}

	/**
	 * Tells the listener that the rows changed.
	 */
	public void refresh()
	{
		if(zoneAdapter != null)
			zoneAdapter.onDataSetChanged();
	}

	/**
	 * @return the row of position <code>position</code> (from 0) among the rows shown, null if none
	 */
	public Record getItem(int position)
	{
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	public Record getRecordAt(int position)
	{
		return getItem(position);
	}

	public int getItemCount()
	{
		return items.size();
	}

	/**
	 * @return all the rows, the filtered-out ones too
	 */
	public List<Record> getRecords()
	{
		return items.originalItems != null ? items.originalItems : items.items;
	}

	/**
	 * @return the order of the rows shown ({@link ItemList#apply(List)})
	 */
	public ItemList getRecordOrder()
	{
		return items;
	}

	/**
	 * @return the filter of the rows (on the attribute it is given)
	 */
	public Filter getFilter()
	{
		if(filter == null)
			filter = new NotifyingItemFilter(this, items, null, 0, false);
		return filter;
	}
}
