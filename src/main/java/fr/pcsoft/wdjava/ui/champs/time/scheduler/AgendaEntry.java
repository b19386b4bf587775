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

	static TimeOfDay getStart( final AgendaEntry e ) { return e.start; }

	static void setStart( final AgendaEntry e, final TimeOfDay t ) { e.start = t; }

	static TimeOfDay getEnd( final AgendaEntry e ) { return e.end; }

	static void setEnd( final AgendaEntry e, final TimeOfDay t ) { e.end = t; }

	static CalendarDate getDate( final AgendaEntry e ) { return e.date; }

	static void setDate( final AgendaEntry e, final CalendarDate d ) { e.date = d; }

	static Rect getBounds( final AgendaEntry e ) { return e.bounds; }

	static void setBounds( final AgendaEntry e, final Rect r ) { e.bounds = r; }

	static WDRendezVous getRendezVous( final AgendaEntry e ) { return e.rendezVous; }

	static boolean isVisible( final AgendaEntry e ) { return e.visible; }

	static void setVisible( final AgendaEntry e, final boolean v ) { e.visible = v; }

	static int getResourceIndex( final AgendaEntry e ) { return e.resourceIndex; }

	static void setResourceIndex( final AgendaEntry e, final int i ) { e.resourceIndex = i; }

	static int getSpan( final AgendaEntry e ) { return e.span; }

	static int getOverlapIndex( final AgendaEntry e ) { return e.overlapIndex; }

	static int getOverlapCount( final AgendaEntry e ) { return e.overlapCount; }
}
