package fr.pcsoft.wdjava.ui.champs.time.calendar;

/**
 * Style given by the code to one day of a calendar (its colours, font); the rest comes from the default style.
 */
class DayStyle extends CalendarStyle
{
	DayStyle(DayCellProperties jour)
	{
		super((WDCalendrier) jour.owner, null, null, null, null);
	}
}
