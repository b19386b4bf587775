/*
 * Holds one appointment's layout on one day of the scheduler: the appointment, its day, the time
 * slice shown on that day, its resource index, its screen rectangle, visibility and overlap column
 * data. compareTo sorts entries by resource and then by start time, and matches tells whether two
 * entries of the same resource collide in time. Callers reach the fields through the package-level
 * static accessors, and release drops the object references once an entry is no longer used.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.graphics.Rect;

import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

final class AgendaEntry implements Comparable<AgendaEntry>
{
	private WDRendezVous		rendezVous	= null;

	private CalendarDate	date		= null;

	/** Start and end of the part of the appointment shown on its day. */
	TimeOfDay					start		= null,
										end		= null;

	/** Index of the resource (planning) the appointment belongs to. */
	int									resourceIndex	= 0;

	private Rect								bounds		= null;
	private boolean								visible		= false;
	/** Column of the appointment among those it overlaps (overlapIndex), their number less one (overlapCount), and the number of days it spans. */
	int									overlapIndex	= 0,
													span		= 0,
													overlapCount		= 1;

	AgendaEntry( final CalendarDate date,
			final int index,
			final WDRendezVous rdv )
	{
		this.date = date;
		this.rendezVous = rdv;
		this.resourceIndex = index;
	}

	/**
	 * Shallow copy: the appointment, date, start, end and bounds objects are shared with the
	 * source entry, not duplicated, so changing one of them through either entry affects both.
	 */
	AgendaEntry( final AgendaEntry other )
	{
		this.rendezVous = other.rendezVous;
		this.date = other.date;
		this.start = other.start;
		this.end = other.end;
		this.resourceIndex = other.resourceIndex;
		this.bounds = other.bounds;
		this.visible = other.visible;
		this.overlapIndex = other.overlapIndex;
		this.span = other.span;
		this.overlapCount = other.overlapCount;
	}

	/**
	 * Entries of a lower resource index come first; within one resource, an entry with a null
	 * start sorts before any timed entry and two null starts compare equal. Otherwise the result
	 * is that of compareTime on the start times.
	 */
	@Override
	public int compareTo( final AgendaEntry another )
	{
		if( resourceIndex == another.resourceIndex )
		{
			if( another.start == null )
				return( start == null ? 0 : 1 );
			if( start == null )
				return -1;
			return start.compareTime( another.start );
		}
		else
			return( resourceIndex >= another.resourceIndex ? 1 : -1 );
	}

	/**
	 * Only the references are cleared; the index, span and overlap counters keep their values.
	 */
	public void release()
	{
		date = null;
		rendezVous = null;
		start = end = null;
		bounds = null;
	}

	/**
	 * Tells whether both entries share the same index and their time ranges overlap.
	 */
	public final boolean matches( final AgendaEntry other )
	{
		// Both entries must have non-null start and end. Example: this 9:00–11:00 and other
		// 10:00–12:00 hit the first test (9:00 ≤ 10:00, 11:00 > 10:00); this 11:00–13:00 against
		// 10:00–12:00 hits the second (11:00 < 12:00, 13:00 ≥ 12:00).
		final boolean sameResource = resourceIndex == other.resourceIndex;
		if( sameResource )
		{
			if( start.isNotAfter( other.start ) && end.isAfter( other.start ) )
				return true;
			else if( start.isBefore( other.end ) && end.isAfterOrEqual( other.end ) )
				return true;
		}
		return false;
	}

	static TimeOfDay getStart( final AgendaEntry entry ) { return entry.start; }

	static void setStart( final AgendaEntry entry, final TimeOfDay time ) { entry.start = time; }

	static TimeOfDay getEnd( final AgendaEntry entry ) { return entry.end; }

	static void setEnd( final AgendaEntry entry, final TimeOfDay time ) { entry.end = time; }

	static CalendarDate getDate( final AgendaEntry entry ) { return entry.date; }

	static void setDate( final AgendaEntry entry, final CalendarDate date ) { entry.date = date; }

	static Rect getBounds( final AgendaEntry entry ) { return entry.bounds; }

	static void setBounds( final AgendaEntry entry, final Rect bounds ) { entry.bounds = bounds; }

	static WDRendezVous getRendezVous( final AgendaEntry entry ) { return entry.rendezVous; }

	static boolean isVisible( final AgendaEntry entry ) { return entry.visible; }

	static void setVisible( final AgendaEntry entry, final boolean visible ) { entry.visible = visible; }

	static int getResourceIndex( final AgendaEntry entry ) { return entry.resourceIndex; }

	static void setResourceIndex( final AgendaEntry entry, final int index ) { entry.resourceIndex = index; }

	static int getSpan( final AgendaEntry entry ) { return entry.span; }

	static int getOverlapIndex( final AgendaEntry entry ) { return entry.overlapIndex; }

	static int getOverlapCount( final AgendaEntry entry ) { return entry.overlapCount; }
}
