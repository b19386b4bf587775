package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Context menu of the "today" button of a calendar that selects periods: each item (yesterday, this week,
 * the last 7 days, this month…) selects its period.
 */
class TodayContextMenuListener implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener
{
	/** The periods, by their label's index in the calendar's labels. */
	private static final int[] PERIODES = {8, 6, 5, 9, 2, 7, 1, 4, 10, 11, 3};

	private final WDCalendrier calendrier;

	TodayContextMenuListener(WDCalendrier calendrier)
	{
		this.calendrier = calendrier;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info)
	{
		for(int periode : PERIODES)
			menu.add(MessageFormatter.format(CalendarControl.libelles[periode], new String[0])).setOnMenuItemClickListener(this);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		calendrier.onSelectPeriode(item.getTitle().toString());
		return true;
	}
}
