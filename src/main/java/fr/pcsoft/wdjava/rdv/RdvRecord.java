/*
 * Holds one appointment's data: location, category, a time-zone ID kept in calendarId, a place, an
 * all-day flag, and start and end date-times. The no-argument constructor fills these from the
 * current clock. The cursor constructor reads one calendar row, replaces null text columns, and
 * uses the row's zone to turn millisecond timestamps into date-times. copy is a shallow clone, so
 * a copy shares both WDDateHeure objects with its source.
 */
package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.database.cursor.CursorHelper;

import java.util.Date;
import java.util.TimeZone;

class RdvRecord implements Cloneable {
	String eventLocation = "";
	String category = "";
	WDDateHeure mStartDate = null;
	WDDateHeure mEndDate = null;
	String calendarId = "";
	String place = "";
	boolean isAllDay = false;

	RdvRecord() {
		// Start is the current time cut to the hour, so 14:37:12.500 becomes 14:00:00.000, and the
		// end set below becomes 15:00:00.000.
		mStartDate = (WDDateHeure) ObjectAllocator.allocate(26, DateTimeFormatUtils.getCurrentTimeString());
		mStartDate.setMinute(0);
		mStartDate.setSecond(0);
		mStartDate.setMillisecond(0);
		mEndDate = (WDDateHeure) mStartDate.getClone();
		mEndDate.addHours(1);
		calendarId = TimeZone.getDefault().getID();
	}

	RdvRecord(Cursor cursor,boolean onlyImport) {
		eventLocation = CursorHelper.getString(cursor,strings[2]);
		if(eventLocation == null) {
			eventLocation = "";
		}
		category = CursorHelper.getString(cursor,strings[3]);
		if(category == null) {
			category = "";
		}
		calendarId = CursorHelper.getString(cursor,strings[6]);
		if(calendarId == null) {
			calendarId = TimeZone.getDefault().getID();
		}
		// TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a bad stored
		// ID shifts both dates instead of failing.
		TimeZone tz = TimeZone.getTimeZone(calendarId);
		place = CursorHelper.getString(cursor,strings[7]);
		if(place == null) {
			place = "";
		}
		isAllDay = CursorHelper.getBoolean(cursor,strings[1]);

		// With onlyImport set, start and end come from a second pair of columns instead of the
		// usual ones.
		long timeInMillis = CursorHelper.getLong(cursor,onlyImport ? strings[5] : strings[0]);
		mStartDate = (WDDateHeure) ObjectAllocator.allocate(26,ValueConverter.formatDateInZone(new Date(timeInMillis),tz));

		timeInMillis = CursorHelper.getLong(cursor,onlyImport ? strings[8] : strings[4]);
		mEndDate = (WDDateHeure) ObjectAllocator.allocate(26,ValueConverter.formatDateInZone(new Date(timeInMillis),tz));
	}

	/**
	 * Only the text fields are cleared; the two dates stay referenced.
	 */
	public void release() {
		eventLocation = null;
		category = null;
		place = null;
		calendarId = null;
	}

	public RdvRecord copy() {
		try {
			return (RdvRecord) super.clone();
		}
		catch(CloneNotSupportedException e) {
			return null;
		}
	}

	private static final String[] strings = { decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
			decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
			decodeString(encodeChars("")), decodeString(encodeChars("")) };

	private static String decodeString(char[] tabChar)
	{
		int nTaille = tabChar.length;
		int nMax = 5;

		for(int i = 0; i < nTaille; i++)
		{
			int key = 0;
			switch((i % nMax))
			{
			case 0:
				key = 0x37;
				break;
			case 1:
				key = 0x18;
				break;
			case 2:
				key = 0x5B;
				break;
			case 3:
				key = 0x4B;
				break;
			default:
				key = 0x1C;
				break;
			}
			tabChar[i] = (char) (tabChar[i] ^ key);
		}

		String decodedString = new String(tabChar);
		return decodedString.intern();
	}

	private static char[] encodeChars(String p_string)
	{
		char[] tabEncode = p_string.toCharArray();
		if(tabEncode.length == 1)
		{
			tabEncode[0] = (char) (tabEncode[0] ^ 0x1c);
		}

		return tabEncode;
	}
}
