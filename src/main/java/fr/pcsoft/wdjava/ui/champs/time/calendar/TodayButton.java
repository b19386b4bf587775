package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * The "today" button under a calendar: it selects and shows today's date.
 */
class TodayButton extends Button implements View.OnClickListener
{
	private final WDCalendrier calendrier;

	TodayButton(WDCalendrier calendrier, Context context)
	{
		super(context);
		this.calendrier = calendrier;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		calendrier.onClicBtnAjourdhui();
	}
}
