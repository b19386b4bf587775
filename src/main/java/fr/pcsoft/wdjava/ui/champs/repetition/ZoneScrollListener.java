/*
 * Forwards every list scroll to the zone along with the latest scroll state. For a direct-access
 * source, a change in the first visible item first moves the source by rows. The model's listener
 * is detached during that move and restored in finally, even if scroll throws; the model is then
 * refreshed.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.widget.AbsListView;

import fr.pcsoft.wdjava.core.data.AccessMode;

public final class ZoneScrollListener implements AbsListView.OnScrollListener{
	
	final WDZoneRepetee zoneRepetee;
	public ZoneScrollListener(WDZoneRepetee zoneRepetee) {
		super();
		this.zoneRepetee = zoneRepetee;
		scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	}
	
	private int scrollState;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (zoneRepetee.sourceBinding!=null && zoneRepetee.sourceBinding.getAccessMode()==AccessMode.DIRECT_ACCESS){
			if (firstVisibleItem!=zoneRepetee.firstVisiblePosition){
				// The listener is detached while the source moves to the new row
				zoneRepetee.dataModel.setListener((RepetitionDataListener)null);
				try {
					// Item indexes become row indexes: with 3 items per row, moving from item 6 to
					// item 9 scrolls from row 2 to row 3.
					if(zoneRepetee.sourceBinding.isAvailable())
						zoneRepetee.sourceBinding.scroll(firstVisibleItem/zoneRepetee.getMaxItemCountPerRow(), zoneRepetee.firstVisiblePosition/zoneRepetee.getMaxItemCountPerRow());
				} finally{
					zoneRepetee.dataModel.setListener(zoneRepetee);
				}
				zoneRepetee.dataModel.refresh();
			}
		}
		zoneRepetee.onScroll(firstVisibleItem, visibleItemCount, totalItemCount,scrollState);
	}
}
