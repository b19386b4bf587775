/*
 * Forwards each RecyclerView scroll to the repeated zone's onScroll. It passes the first visible
 * element, the child count, the layout manager's item count and the last scroll state received.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener utilisé pour la gestion des scrolls de la zone répétée.
 */
class ScrollStateListener extends RecyclerView.OnScrollListener
{
	private final WDZoneRepeteeEx zoneRepeteeEx;

	/**
	 * Starts at 0, RecyclerView's idle state, and is updated on each state change.
	 */
	int scrollState = 0;

	ScrollStateListener(WDZoneRepeteeEx zoneRepeteeEx)
	{
		super();
		this.zoneRepeteeEx = zoneRepeteeEx;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		final int visibleItemCount = recyclerView.getChildCount();
		final int firstVisibleItem = zoneRepeteeEx.getFirstVisibleElement();
		final int totalItemCount = recyclerView.getLayoutManager().getItemCount();

		zoneRepeteeEx.onScroll(firstVisibleItem, visibleItemCount, totalItemCount, scrollState);
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState)
	{
		scrollState = newState;
	}
}
