package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;

import fr.pcsoft.wdjava.ui.utils.SlidingPager;

/**
 * The three pages of a calendar (previous, shown and next month): a swipe to a side page shows that month.
 */
class CalendarPager extends SlidingPager<MonthGridView>
{
	WDCalendrier calendrier;

	CalendarPager(WDCalendrier calendrier, Context context)
	{
		super(context);
		this.calendrier = calendrier;
	}

	@Override
	public MonthGridView createPageView(Context context)
	{
		return new MonthGridView(context, this);
	}

	@Override
	public void onMovedForward()
	{
		calendrier.afficherMoisSuivant(false);
	}

	@Override
	public void onMovedBackward()
	{
		calendrier.afficherMoisPrecedent(false);
	}

	@Override
	public void onSettled()
	{
		for(MonthGridView page : new MonthGridView[] {getPreviousView(), getCurrentView(), getNextView()})
			if(page != null)
				page.invalidate();
	}
}
