package fr.pcsoft.wdjava.ui.champs.time.calendar;

/**
 * Told when the month shown by a calendar's model changes.
 */
interface CalendarListener
{
	void onChangementMois();
}
