package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Main view of a calendar: the month's title with its navigation buttons, the pages of months and the
 * "today" button, one under the other.
 */
class CalendarLayout extends LinearLayout
{
	final WDCalendrier calendrier;

	CalendarLayout(WDCalendrier calendrier, Context context)
	{
		super(context);
		this.calendrier = calendrier;
	}
}
