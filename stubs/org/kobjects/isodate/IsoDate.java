/*
 * STAND-IN for the ISO 8601 date reader of org.kobjects (shipped with the SOAP client library that the web-service
 * client uses, not served): own code written from the date marshal's call.
 */
package org.kobjects.isodate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads the ISO 8601 text of an XSD date, time or date-time (UTC when no offset is given).
 */
public class IsoDate {

	public static final int DATE = 1;
	public static final int TIME = 2;
	public static final int DATE_TIME = 3;

	public static Date stringToDate(String text, int type) {
		final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		int pos = 0;
		if ((type & DATE) != 0) {
			c.set(Calendar.YEAR, Integer.parseInt(text.substring(0, 4)));
			c.set(Calendar.MONTH, Integer.parseInt(text.substring(5, 7)) - 1);
			c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text.substring(8, 10)));
			pos = 10;
			if (text.length() > pos && text.charAt(pos) == 'T') {
				pos++;
			}
		}
		if ((type & TIME) != 0 && text.length() >= pos + 8) {
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text.substring(pos, pos + 2)));
			c.set(Calendar.MINUTE, Integer.parseInt(text.substring(pos + 3, pos + 5)));
			c.set(Calendar.SECOND, Integer.parseInt(text.substring(pos + 6, pos + 8)));
			pos += 8;
			if (text.length() > pos && text.charAt(pos) == '.') {
				int fin = ++pos;
				while (fin < text.length() && Character.isDigit(text.charAt(fin))) {
					fin++;
				}
				c.set(Calendar.MILLISECOND, (int) Math.round(Double.parseDouble("0." + text.substring(pos, fin)) * 1000));
				pos = fin;
			}
		}
		if (text.length() > pos && text.charAt(pos) != 'Z') {
			final int signe = text.charAt(pos) == '-' ? -1 : 1;
			final int minutes = Integer.parseInt(text.substring(pos + 1, pos + 3)) * 60 + Integer.parseInt(text.substring(pos + 4, pos + 6));
			c.add(Calendar.MINUTE, -signe * minutes);
		}
		return c.getTime();
	}
}
