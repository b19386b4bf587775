/*
 * Callbacks through which the repeated zone's data reports changes. They cover full refreshes,
 * invalidation, sort and filter, and inserts, removals, moves and changes of single items or
 * ranges.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

public interface RepetitionDataListener
{
	
	public void onDataSetChanged();

	public void onDataSetInvalidated();

	public void onSortData();

	public void onItemInserted(int position, Record record);

	public void onItemRemoved(int position);
	
	public void onRemoveAllItems();
	
	public void onItemMoved(int from, int to);

	public void onItemChanged(int position);
	
	public void onItemRangeChanged(int startPosition, int itemCount);

	public void onFilterData(int positionStart);
}
