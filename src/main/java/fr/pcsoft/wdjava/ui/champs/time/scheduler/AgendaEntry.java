package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.graphics.Rect;

import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

final class AgendaEntry implements Comparable<AgendaEntry>
{
	private WDRendezVous		rendezVous	= null;

	private CalendarDate	date		= null;

	private TimeOfDay					sortKey		= null,
										altKey		= null;

	private int									sortIndex	= 0;

	private Rect								bounds		= null;
	private boolean								visible		= false;
	private int									rowOffset	= 0,
													span		= 0,
													weight		= 1;

	private AgendaEntry( final CalendarDate date,
			final int index,
			final WDRendezVous rdv )
	{
		this.date = date;
		this.rendezVous = rdv;
		this.sortIndex = index;
	}

	private AgendaEntry( final AgendaEntry other )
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
}
