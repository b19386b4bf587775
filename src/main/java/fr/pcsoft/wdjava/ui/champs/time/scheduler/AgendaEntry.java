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
	TimeOfDay					sortKey		= null,
										altKey		= null;

	/** Index of the resource (planning) the appointment belongs to. */
	int									sortIndex	= 0;

	private Rect								bounds		= null;
	private boolean								visible		= false;
	/** Column of the appointment among those it overlaps (rowOffset), their number less one (weight), and the number of days it spans. */
	int									rowOffset	= 0,
													span		= 0,
													weight		= 1;

	AgendaEntry( final CalendarDate date,
			final int index,
			final WDRendezVous rdv )
	{
		this.date = date;
		this.rendezVous = rdv;
		this.sortIndex = index;
	}

	AgendaEntry( final AgendaEntry other )
	{
		this.rendezVous = other.rendezVous;
		this.date = other.date;
		this.sortKey = other.sortKey;
		this.altKey = other.altKey;
		this.sortIndex = other.sortIndex;
		this.bounds = other.bounds;
		this.visible = other.visible;
		this.rowOffset = other.rowOffset;
		this.span = other.span;
		this.weight = other.weight;
	}

	@Override
	public int compareTo( final AgendaEntry another )
	{
		if( sortIndex == another.sortIndex )
		{
			if( another.sortKey == null )
				return( sortKey == null ? 0 : 1 );
			if( sortKey == null )
				return -1;
			return sortKey.compareTime( another.sortKey );
		}
		else
			return( sortIndex >= another.sortIndex ? 1 : -1 );
	}

	public void release()
	{
		date = null;
		rendezVous = null;
		sortKey = altKey = null;
		bounds = null;
	}

	/**
	 * Tells whether both entries share the same index and their time ranges overlap.
	 */
	public final boolean matches( final AgendaEntry other )
	{
		final boolean sameDay = sortIndex == other.sortIndex;
		if( sameDay )
		{
			if( sortKey.isNotAfter( other.sortKey ) && altKey.isAfter( other.sortKey ) )
				return true;
			else if( sortKey.isBefore( other.altKey ) && altKey.isAfterOrEqual( other.altKey ) )
				return true;
		}
		return false;
	}

	static TimeOfDay getStart( final AgendaEntry e ) { return e.sortKey; }

	static void setStart( final AgendaEntry e, final TimeOfDay t ) { e.sortKey = t; }

	static TimeOfDay getEnd( final AgendaEntry e ) { return e.altKey; }

	static void setEnd( final AgendaEntry e, final TimeOfDay t ) { e.altKey = t; }

	static CalendarDate getDate( final AgendaEntry e ) { return e.date; }

	static void setDate( final AgendaEntry e, final CalendarDate d ) { e.date = d; }

	static Rect getBounds( final AgendaEntry e ) { return e.bounds; }

	static void setBounds( final AgendaEntry e, final Rect r ) { e.bounds = r; }

	static WDRendezVous getRendezVous( final AgendaEntry e ) { return e.rendezVous; }

	static boolean isVisible( final AgendaEntry e ) { return e.visible; }

	static void setVisible( final AgendaEntry e, final boolean v ) { e.visible = v; }

	static int getResourceIndex( final AgendaEntry e ) { return e.sortIndex; }

	static void setResourceIndex( final AgendaEntry e, final int i ) { e.sortIndex = i; }

	static int getSpan( final AgendaEntry e ) { return e.span; }

	static int getOverlapIndex( final AgendaEntry e ) { return e.rowOffset; }

	static int getOverlapCount( final AgendaEntry e ) { return e.weight; }
}
