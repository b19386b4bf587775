package fr.pcsoft.wdjava.core.utils;

import java.util.Calendar;

/**
 * Conversion du jour de la semaine de {@link Calendar} vers la numérotation de {@link CalendarDate}
 * (dimanche = 1 ... samedi = 7, cf. CalendarDate.isFriday()/isSaturday()).
 */
final class CalendarConverter
{
	private CalendarConverter()
	{
	}

	static int toWDDayOfWeek(int calendarDayOfWeek)
	{
		return calendarDayOfWeek - Calendar.SUNDAY + 1;
	}
}
