/*
 * Holds one scheduler cell as a date, an hh:mm time, a minute offset and a resource index. It
 * computes the shown time and date by adding the offset to the stored time. Whole days of 1440
 * minutes in that sum are carried into the date through a calendar.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import java.util.GregorianCalendar;

public final class SchedulerSlot {
	public fr.pcsoft.wdjava.core.utils.CalendarDate date=null;
	public fr.pcsoft.wdjava.core.utils.TimeOfDay time=null; // on n'enregistre que des hh:mm
	public int offset=0; // en minutes
	/**
	 * Stays -1 unless a caller passes an index, and WDChampPlanning uses it to look up the
	 * resource group of the selected slot.
	 */
	public int ressourceIndex=-1;
	
	public SchedulerSlot(fr.pcsoft.wdjava.core.utils.CalendarDate date, fr.pcsoft.wdjava.core.utils.TimeOfDay time,int offset,int ressourceIndex) {
		super();
		this.date = date;
		this.time = time;
		this.offset=offset;
		this.ressourceIndex=ressourceIndex;
	}

	/**
	 * Offset and resource index are kept, so time must be set again before getTime or getDate is
	 * called.
	 */
	public void clear() {
		date=null;
		time=null;
	}
	
	public final fr.pcsoft.wdjava.core.utils.TimeOfDay getTime() {
		// For a non-negative sum this wraps into 0..1439, so 23:30 (1410) plus an offset of 60
		// gives 1470 % 1440 = 30, which is 00:30.
		return new fr.pcsoft.wdjava.core.utils.TimeOfDay((time.totalMinutes()+offset)%1440);
	}
	
	public final fr.pcsoft.wdjava.core.utils.CalendarDate getDate() {
		// The same example gives 1470 / 1440 = 1, so the date moves forward one day; a sum below
		// 1440 returns the stored date object itself, and only a positive day count shifts it.
		final int diffJours=(time.totalMinutes()+offset)/1440;
		if (diffJours>0) {
			GregorianCalendar cal=fr.pcsoft.wdjava.core.ValueConverter.getFrenchCalendar();
			date.fillCalendar(cal);
			cal.add(GregorianCalendar.DAY_OF_YEAR,diffJours);
			return new fr.pcsoft.wdjava.core.utils.CalendarDate(cal);
		}
		return date;
	}

}
