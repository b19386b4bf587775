/*
 * Stacks one RuptureHeaderView per rupture index in a vertical LinearLayout drawn over a list,
 * with child i matching ruptureIndexes[i]. scheduleUpdate merges repeated requests into one
 * runnable posted on the main thread. updateHeaderPositions binds each header to the record of the
 * rupture group at the top of the list and slides it up as the next group's first row reaches it.
 * Subclasses create the headers in initialize and fill them in bindHeader.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.thread.MainThread;

import java.util.Arrays;

public abstract class StickyRuptureLayout extends LinearLayout{

	final WDAbstractZRRenderer renderer;
	
	public StickyRuptureLayout(WDAbstractZRRenderer renderer, Context ctx, int[] indruptures) {
		super(ctx);
		this.renderer = renderer;
		setOrientation(LinearLayout.VERTICAL);
		ruptureIndexes = indruptures;
		setChildrenDrawingOrderEnabled(true);
	}
	
	public abstract void initialize(Context ctx);

	protected abstract void bindHeader(Record rec, RuptureHeaderView head, int indRupt);
	
	// Draws children in reverse order so that the first header stays on top
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// With 3 children, drawing pass 0 returns child 2 and pass 2 returns child 0.
		return childCount-i-1;
	}
	
	protected int[] ruptureIndexes = new int[2];
	/**
	 * Last group start index bound to each header; it is created on first use and filled with -1,
	 * so the first pass always rebinds.
	 */
	protected int[] lastHeaderIndexes = null;
	
	private int pendingState = 0;
	private static final int STATE_NONE = 0;
	private static final int STATE_SCHEDULED = 1;
	private static final int STATE_FORCED = 2;
	
	private Runnable updateRunnable = null;
	
	/**
	 * A pending post is removed before reposting, so at most one update is queued; a forced
	 * request stays forced until it runs, so force=true followed by force=false still leaves
	 * STATE_FORCED.
	 */
	public final void scheduleUpdate(boolean force) {
		if (updateRunnable == null){
			updateRunnable = new PendingUpdateRunnable(this);
		}
		Handler hdl = MainThread.getHandler();
		if (pendingState != STATE_NONE){
			hdl.removeCallbacks(updateRunnable);
			if (pendingState==STATE_FORCED){
				force = true;
			}
		}
		pendingState = force?STATE_FORCED:STATE_SCHEDULED;
		hdl.post(updateRunnable);
	}
	
	/**
	 * Static accessors let classes in the package read and reset a layout's pending state.
	 */
	static int getPendingState(StickyRuptureLayout layout) {
		return layout.pendingState;
	}

	static void setPendingState(StickyRuptureLayout layout, int state) {
		layout.pendingState = state;
	}

	public int getRuptureIndex(RuptureHeaderView headerView) {
		// Relies on child order matching ruptureIndexes; a view that is not a child yields index
		// -1, which throws.
		return ruptureIndexes[indexOfChild(headerView)];
	}
	
	public final void updateHeaderPositions(boolean forced) {
		AbsListView list = renderer.zoneRepetee.getListView();
		int firstElem = list.getFirstVisiblePosition();
		int firstElementVisiblePos = firstElem;

		// Nothing is updated when the list has no record at its first visible position.
		Record itemWrapper = firstElem>=0?renderer.zoneRepetee.getItemAt(firstElem):null;
		if (itemWrapper != null) {
			RuptureRange range;
			int index;

			boolean headerUsed = false;
			int indRupt;
			int len = ruptureIndexes.length;
			for (int i = 0; i < len; i++) {
				indRupt = ruptureIndexes[i];
				range = renderer.zoneRepetee.getLiaisonRuptureAt(indRupt);
				if (range.getFirst() != null){
					if (lastHeaderIndexes == null){
						lastHeaderIndexes = new int[ruptureIndexes.length];
						Arrays.fill(lastHeaderIndexes, -1);
					}
					RuptureHeaderView headerView = ((RuptureHeaderView)getChildAt(i));
					// Once an earlier header has been pushed or collapsed, the headers after it
					// are hidden but keep their space.
					if (headerUsed) {
						headerView.setVisibility(View.INVISIBLE);
						continue;
					}
					if (headerView.getVisibility() != View.VISIBLE) {
						headerView.setVisibility(View.VISIBLE);
					}

					// The group start comes from the first visible record, or is computed from the
					// link when the record does not hold it.
					int firstHeadElPos = itemWrapper.getIndiceDebutRupture(indRupt);
					if (firstHeadElPos<0){
						firstHeadElPos = renderer.zoneRepetee.getIndiceHautRupture(range, firstElementVisiblePos);
					}

					// The next rupture start pushes the current header up when it overlaps it
					Record newHeaderView = null;
					int delta = 0;
					// Scanning starts at the second visible child and stops at the first one with
					// a positive height; if that row does not start a group for this rupture, the
					// header stays in place.
					index = 1;
					View dispView = list.getChildAt(index);
					while (dispView != null) {
						if (dispView.getHeight() > 0) {
							int actualRupt = renderer.zoneRepetee.getListView().getPositionForView(dispView);
							
							Record displayedWrapperFirst = renderer.zoneRepetee.getItemAt(actualRupt);
							if (displayedWrapperFirst != null) {
								if (displayedWrapperFirst.getIndiceDebutRupture(indRupt) != actualRupt){
									break;
								}
								// When that row's top falls inside the header, the header moves up
								// by the overlap, kept between minus its height and 0: a header
								// spanning 0 to 40 with a row top at 25 gives a delta of -15.
								if (dispView!=null &&  dispView.getTop() > headerView.getTop() && dispView.getTop() < headerView.getBottom()){
									delta = dispView.getTop() - headerView.getBottom();
									if (Math.abs(delta) > headerView.getHeight()){
										delta = -1 * headerView.getHeight();
									}
									if (delta>0){
										delta=0;
									}
									newHeaderView = renderer.zoneRepetee.getItemAt(firstHeadElPos);
								}else if (dispView.getTop() <= headerView.getTop()) {
									newHeaderView = displayedWrapperFirst;
								} else if (dispView.getTop() >= headerView.getBottom()) {
									newHeaderView = itemWrapper;
								}
							}
							break;
						}
						index++;
						dispView = list.getChildAt(index);
					}
					// The header is rebound when forced or when the group start has changed since
					// the last pass, defaulting to the first visible record.
					if (firstHeadElPos >= 0 && (forced || firstHeadElPos!=lastHeaderIndexes[i])) {
						if (newHeaderView==null)
							newHeaderView = itemWrapper;
						lastHeaderIndexes[i] = firstHeadElPos;
					}
					
					if (newHeaderView != null){
						bindHeader(newHeaderView,headerView,indRupt);
					}
					if (delta != 0 || !headerView.isExpanded()) {
						headerUsed = true;
					}
					// A delta of 0 undoes any earlier shift.
					headerView.setTranslationY(delta);
				}
			}
		}
	}
	
	

	/**
	 * occurrence is 1-based, and 1 or less returns the first match; a value above the child count
	 * returns null at once.
	 */
	public RuptureHeaderView findHeaderView(int indRupt, int occurrence) {
		int count = getChildCount();
		if (occurrence > count)
			return null;
		View child;
		int indice;
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			if (child instanceof RuptureHeaderView) {
				RuptureHeaderView headerView = (RuptureHeaderView) child;
				indice = headerView.getPosition();
				if (indice == indRupt) {
					if(occurrence<=1)
						return headerView;
					occurrence--;
				}
			}
		}
		return null;
	}

	public void resetState(){
		// Afterwards, updateHeaderPositions and getRuptureIndex both read ruptureIndexes, so new
		// indexes must be set before either is called.
		ruptureIndexes = null;
		lastHeaderIndexes = null;
		if(updateRunnable!=null){
			MainThread.getHandler().removeCallbacks(updateRunnable);
			updateRunnable = null;
		}
	}

}
