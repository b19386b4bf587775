/*
 * Adapts a repeated zone's data model to an Android list. Counts come from a direct-access source
 * binding when there is one, otherwise from the model. Each row view is either created by the
 * zone's renderer or recycled, and then filled by the zone. In direct access, an unloaded row
 * triggers one posted refresh, and no further refresh is posted until clearPendingUpdate allows
 * it.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import fr.pcsoft.wdjava.core.data.AccessMode;
import fr.pcsoft.wdjava.thread.MainThread;

public class ZoneRepeteeAdapter extends BaseAdapter implements Filterable{

	final WDZoneRepetee zoneRepetee;	
	
	@Override
	public boolean isEnabled(int position) {
		if (zoneRepetee.itemsDisabled){
			return false;
		}
		Record enreg = getItem(zoneRepetee.convertirIndiceVueVersModele(position));
		// A missing record, or a record in state 4, makes the row disabled.
		return enreg!=null && enreg._getEtat() != 4;
	}


	
	@Override
	public Filter getFilter() {
		return zoneRepetee.dataModel.getFilter();
	}

	@Override
	public Record getItem(int position) {
		return zoneRepetee.dataModel.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows move.
		return position;
	}
	
	@Override
	public int getCount() {
		if (zoneRepetee.sourceBinding!=null && zoneRepetee.sourceBinding.getAccessMode()==AccessMode.DIRECT_ACCESS){
			return zoneRepetee.sourceBinding.getItemCount();
		}
		else{
			int nbElem = zoneRepetee.getModelItemCount();
			// A horizontal zone puts every item in one GridView row by setting the column count to
			// the item count.
			if (zoneRepetee.isHorizontale() && zoneRepetee.listView.getChildCount() != nbElem){
				((android.widget.GridView)zoneRepetee.listView).setNumColumns(nbElem);
			}
			return nbElem;
		}
	}

	
	@Override
	public void notifyDataSetChanged() {
		// Open swipes are reset before listeners learn of the change.
		if (zoneRepetee.swipeHelper!=null){
			zoneRepetee.swipeHelper.resetSwipe();		
		}
		super.notifyDataSetChanged();
	};
	
	@Override
	public boolean areAllItemsEnabled() {
		// With ruptures, the list is told that not all items are enabled, so it asks isEnabled for
		// each row.
		return !zoneRepetee.isAvecRupture();
	}
	
	public ZoneRepeteeAdapter(WDZoneRepetee zone) {
		super();
		zoneRepetee = zone;
	}
	


	
	/**
	 * Lets getView post another refresh the next time it meets an unloaded row.
	 */
	public void clearPendingUpdate(){
		pendingUpdate = null;
	}
	
	private Runnable pendingUpdate = null;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WDAbstractZRRenderer.AbstractRepetitionView view = null;	
		if (zoneRepetee.sourceBinding!=null && zoneRepetee.sourceBinding.getAccessMode()==AccessMode.DIRECT_ACCESS){
			position = zoneRepetee.convertirIndiceVueVersModele(position);
			// Element not loaded yet: schedule a single refresh on the main thread
			if (position<0 && pendingUpdate==null){
				pendingUpdate = new AdapterUpdateRunnable(this);
				MainThread.getHandler().post(pendingUpdate);
			}
		}
		
		if (convertView != null) {
			view = (WDAbstractZRRenderer.AbstractRepetitionView) convertView;
			// A recycled view whose old position was swiped, and which now shows a different
			// position, loses its swipe button.
			if (zoneRepetee.isSwipeEnabled() && zoneRepetee.swipeHelper.isPositionSwiped(view.getItemPosition()) && view.getItemPosition() != position)	{
				zoneRepetee.effacerBoutonSwipe(view);
			}
		}		
		
		if (convertView == null) {
			view = zoneRepetee.renderer.createRepetitionView(zoneRepetee.listView.getContext(),false);
		}
		else{
			view = (WDAbstractZRRenderer.AbstractRepetitionView)convertView;
		}
		zoneRepetee.renderItem(view,position);
		return view;		
	}
	
}
