/*
 * Parses and formats DateValue text: eight digits for a date, optionally followed by T and six
 * time digits, with a trailing Z marking UTC.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.Locale;

/**
 * Date (AAAAMMJJ) ou date-heure (AAAAMMJJTHHMMSS, suivie de Z pour une heure UTC).
 */
final class DateValueConverter implements PropertyType<DateValue> {

	@Override
	public DateValue parse(String text) {
		final String s = text.trim();
		try {
			final int year = Integer.parseInt(s.substring(0,4));
			final int month = Integer.parseInt(s.substring(4,6));
			final int day = Integer.parseInt(s.substring(6,8));
			// Text shorter than 15 characters, or without T at index 8, gives a whole-day date;
			// the time digits sit at indexes 9 to 14, so "...T093000Z" reads as 09:30:00 UTC.
			if(s.length() < 15 || (s.charAt(8) != 'T' && s.charAt(8) != 't')) {
				return new DateValue(year,month,day);
			}
			return new DateValue(year,month,day,Integer.parseInt(s.substring(9,11)),Integer.parseInt(s.substring(11,13)),
					Integer.parseInt(s.substring(13,15)),true,s.endsWith("Z") || s.endsWith("z"));
		}
		catch(RuntimeException e) {
			// Short or non-numeric text becomes an IllegalArgumentException, so callers see a
			// single exception type for unreadable dates.
			throw new IllegalArgumentException(text,e);
		}
	}

	@Override
	public String format(DateValue value) {
		if(!value.hasTime()) {
			return String.format(Locale.ROOT,"%04d%02d%02d",value.getYear(),value.getMonth(),value.getDay());
		}
		return String.format(Locale.ROOT,"%04d%02d%02dT%02d%02d%02d%s",value.getYear(),value.getMonth(),value.getDay(),value.getHour(),
				value.getMinute(),value.getSecond(),value.isUtc() ? "Z" : "");
	}
}
