/*
 * Sliding pager that keeps three calendar pages, previous, current and next, on consecutive
 * periods. The current page answers queries such as date, start date, scroll offset, header height
 * and visible rows. Refresh, reload, selection, grid invalidation and goNext go to all three
 * pages. After a swipe, onMovedForward or onMovedBackward re-centers every page on the new period
 * and notifies the layout's listener when one is set.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.scroll.ScrollChangeListener;
import fr.pcsoft.wdjava.ui.utils.SlidingPager;

final class PeriodPagerView extends SlidingPager<CalendarLayout> implements SchedulerView {
	final PlanningLayout layout;

	public void applyZoom( TimeOfDay zoomMinutes ) {
		// Example: 08:30 is 510 minutes, and with a minute height of 1.5 px a page scrolls to
		// round(765.0) = 765. Each page uses its own minute height.
		final int nMinutes = zoomMinutes.totalMinutes();
		CalendarLayout viewPrevious = getPreviousView();
		final float fMinutes = nMinutes;
		viewPrevious.setScrollOffset( Math.round( CalendarLayout.getMinuteHeight( viewPrevious ) * fMinutes ) );
		CalendarLayout currentView = getCurrentView();
		currentView.setScrollOffset( Math.round( CalendarLayout.getMinuteHeight( currentView ) * fMinutes ) );
		CalendarLayout nextView = getNextView();
		nextView.setScrollOffset( Math.round( CalendarLayout.getMinuteHeight( nextView ) * fMinutes ) );
	}

	@Override
	public void moveTo( CalendarDate p_date,boolean p_bAnimated ) {
		CalendarLayout currentView = getCurrentView();
		currentView.moveTo( p_date,p_bAnimated );
		CalendarLayout nextView = getPreviousView();
		// Here nextView is the previous page, given the first day of the period before p_date;
		// neView is the next page, given the first day of the period after.
		nextView.moveTo( layout.planning.getPreviousPeriodFirstDay( p_date ),p_bAnimated );
		CalendarLayout neView = getNextView();
		neView.moveTo( layout.planning.getNextPeriodFirstDay( p_date ),p_bAnimated );
		currentView.invalidateViews();
		// Only the current page is invalidated now; the two side pages are handed to a task posted
		// on the main thread.
		MainThread.getHandler().post( new ViewRefreshTask( this,nextView,neView ) );
	}


	@Override
	public void setViewListener( ScrollChangeListener p_listener ) {
		getCurrentView().setViewListener( p_listener );
	}

	@Override
	public int getScrollOffset() {
		return getCurrentView().getScrollOffset();
	}

	@Override
	public void goNext() {
		getPreviousView().goNext();
		getCurrentView().goNext();
		getNextView().goNext();
		// Each page advances before the pager's own goNext runs.
		super.goNext();
	}

	@Override
	public int getFirstVisibleRow() {
		return getCurrentView().getFirstVisibleRow();
	}

	@Override
	public int getHeaderHeight() {
		return getCurrentView().getHeaderHeight();
	}

	public PeriodPagerView( PlanningLayout p_view,Context p_context ) {
		super( p_context );
		this.layout = p_view;
		// the pages are created by the pager's constructor, before the layout is known
		getPreviousView().planningLayout = getCurrentView().planningLayout = getNextView().planningLayout = p_view;
	}

	@Override
	public CalendarDate getDate() {
		return getCurrentView().getDate();
	}

	@Override
	public SchedulerSlot getCurrentPage() {
		return getCurrentView().getCurrentPage();
	}

	@Override
	public CalendarLayout createPageView( Context p_context ) {
		return new CalendarLayout( layout,p_context );
	}

	@Override
	public void refresh() {
		getPreviousView().refresh();
		getCurrentView().refresh();
		getNextView().refresh();
	}

	@Override
	public void reload() {
		getPreviousView().reload();
		getCurrentView().reload();
		getNextView().reload();
	}

	@Override
	public void onMovedForward() {
		// The new period is computed from the current page's start date, then all three pages are
		// moved to it without animation.
		moveTo( layout.planning.getNextPeriodFirstDay( getStartDate() ),false );
		if( layout.listener != null ) {
			layout.listener.onPeriodChanged();
		}
	}

	@Override
	public void onSettled() {
	}

	@Override
	public void setScrollOffset( int p_position ) {
		// Only the current page is scrolled here, unlike applyZoom, which scrolls all three.
		getCurrentView().setScrollOffset( p_position );
	}

	@Override
	public void refreshSelection() {
		getPreviousView().refreshSelection();
		getCurrentView().refreshSelection();
		getNextView().refreshSelection();
	}

	@Override
	public CalendarDate getStartDate() {
		return getCurrentView().getStartDate();
	}

	@Override
	public void onMovedBackward() {
		moveTo( layout.planning.getPreviousPeriodFirstDay( getStartDate() ),false );
		if( layout.listener != null ) {
			layout.listener.onPeriodChanged();
		}
	}

	@Override
	public int getLastVisibleRow() {
		return getCurrentView().getLastVisibleRow();
	}

	public final void refreshAll() {
		getPreviousView().invalidateGrid();
		getCurrentView().invalidateGrid();
		getNextView().invalidateGrid();
	}

}
