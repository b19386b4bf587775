package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.ui.scroll.ScrollChangeListener;

/**
 * Contract for a scheduler display: reading and setting the scroll offset, the visible row range,
 * the current page and dates, moving to a date or the next page, refreshing or reloading content,
 * and registering a scroll listener.
 */
interface SchedulerView
{

	public int getScrollOffset();

	public SchedulerSlot getCurrentPage();

	public CalendarDate getStartDate();

	public CalendarDate getDate();


	public void setViewListener( ScrollChangeListener listener );

	public void refresh();

	public void reload();

	public int getFirstVisibleRow();

	public void moveTo( CalendarDate date,
			boolean scroll );


	public int getHeaderHeight();

	public int getLastVisibleRow();

	public void setScrollOffset( final int pos );

	public void goNext();

	public void refreshSelection();

}
