/*
 * Keeps the scheduler's data model: the list of groups, the list of stored appointments, and
 * working-hour ranges at three levels (per group and weekday, store-wide per weekday, and a
 * default). Adding an appointment stores a clone and creates its group from the organizer text
 * when none matches. Every mutation notifies the optional AgendaListener. findInRange filters the
 * appointments through a predicate and then replaces each repeating one by copies of its
 * occurrences inside the requested range.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.html.HtmlDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AgendaStore
{
  private final static String decrypt( final char[] str )
  {
    for( int i=0, n=str.length;n>i; i++ )
    {
      str[i] ^= ( new char[] { 0x14,0x75,0x65,0x32,0x22 } )[ i%5 ];
    }
    return new String( str ).intern();
  }

    private static char[] prepareChars(String aString){
        char[] chars = aString.toCharArray();
        if( chars.length == 1 )
            chars[0] = (char) ( chars[0] ^ 0x22 );
        return chars;
    }

    private static final String stringTable[] = new String[]{decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars(""))};
    /**
     * Group positions in this list are the indexes returned by addGroup and indexOfGroup.
     */
    private ArrayList<AppointmentLabel> groups					= null;
	private LinkedList<WDRendezVous>							rendezVousList	= null;
	private AgendaListener										listener		= null;

	/**
	 * weekHours feeds getWeekStartTime and getWeekEndTime; defaultHours is the last fallback of
	 * getHoursFor.
	 */
	private TimeSlotRange									weekHours		= null,
																	defaultHours	= null;
	private TimeSlotRange[]									dayHours		= null;

	public AgendaStore()
	{
		this.groups = new ArrayList<AppointmentLabel>();
		this.rendezVousList = new LinkedList<WDRendezVous>();
	}

	/**
	 * The listener is cleared before clearAll runs, so onReset is not fired here. Afterwards the
	 * lists are null, so this object can no longer take groups or appointments.
	 */
	public void reset()
	{
		listener = null;

		clearAll();

		rendezVousList = null;
		groups = null;

		if( weekHours != null )
		{
			weekHours.clear();
			weekHours = null;
		}

		if( defaultHours != null )
		{
			defaultHours.clear();
			defaultHours = null;
		}

		if( dayHours != null )
		{
			for( final TimeSlotRange hours : dayHours )
			{
				if( hours != null )
					hours.clear();
			}
			dayHours = null;
		}
	}

	/**
	 * Each appointment has its listener detached before the list is emptied, so the removed
	 * appointments no longer call back into this agenda.
	 */
	public final void clearAll()
	{
		if( this.groups != null )
		{
			for( final AppointmentLabel label : this.groups )
			{
				label.reset();
			}
			this.groups.clear();
		}

		if( rendezVousList != null )
		{
			for( final WDRendezVous rdv : rendezVousList )
			{
				rdv.setListener( null );
			}
			rendezVousList.clear();
		}

		if( this.listener != null )
			this.listener.onReset();
	}

	public void setListener( final AgendaListener listener )
	{
		this.listener = listener;
	}

	/**
	 * The returned position is the new last index, which stays valid only until a group before it
	 * is removed.
	 */
	public final int addGroup( final AppointmentLabel agenda )
	{
		if( groups.add( agenda ) )
		{
			if( this.listener != null )
				this.listener.onGroupAdded( agenda );
			return groups.size() - 1;
		}
		return -1;
	}

	/**
	 * Only the group is removed; appointments whose organizer text names it stay in the list.
	 */
	public final boolean removeGroup( final String id )
	{
		final AppointmentLabel group = findGroup( id );
		if( group != null )
		{
			groups.remove( group );
			if( this.listener != null )
				this.listener.onGroupRemoved( group );
			return true;
		}
		return false;
	}

	public final AppointmentLabel findGroup( final String labelText )
	{
		final int i = indexOfGroup( labelText );
		if( i >= 0 )
			return groups.get( i );
		return null;
	}

	public final int getGroupCount()
	{
		return groups.size();
	}

	public final AppointmentLabel getGroup( final int pos )
	{
		if( pos >= 0 && pos < getGroupCount() )
			return groups.get( pos );
		return null;
	}

	public final Iterator<AppointmentLabel> groupIterator()
	{
		return groups.iterator();
	}

	public final int indexOfGroup( final String labelText )
	{
		// When HtmlDetector returns an array, its first element is matched instead of the raw
		// text, so a label given with markup can match a stored plain label.
		final String[] internal = HtmlDetector.detect( labelText );
		final String matchValue = internal == null ? labelText : internal[0];
		int[] result = new int[]{ 0 };
		for( final AppointmentLabel label : groups )
		{
			if( 0 == StringUtils.compare( matchValue,
					label.getLabel(),
					20 ) )
				return result[0];
			result[0]++;
		}
		return -1;
	}

	public final int indexOfRendezVous( final WDRendezVous rendezVous )
	{
		final int pos = rendezVousList.indexOf( rendezVous );
		if( pos >= 0 )
			return pos;

		// Sinon on essaie par la clé d'identificaiton
		final boolean hasIdentifier = !StringUtils.isEmpty( rendezVous.getIdentifier() );
		// Fallback for a different object: same organizer text and same dates are required, then
		// either an equal identifier (tested only if the searched appointment has a non-empty one)
		// or an equal title is enough.
		int index = 0;
		for( final WDRendezVous rdv : rendezVousList )
		{
			if( rdv.getOrganizerText().equals( rendezVous.getOrganizerText() ) )
			{
				if( rdv.hasSameDates( rendezVous ) )
				{
					if( hasIdentifier && rdv.getIdentifier().equals( rendezVous.getIdentifier() ) )
						return index;
					if( rdv.getTitle().equals( rendezVous.getTitle() ) )
						return index;
				}
			}
			index++;
		}
		return -1;
	}

	public final int getRendezVousCount()
	{
		return rendezVousList.size();
	}

	public final WDRendezVous getRendezVous( final int pos )
	{
		if( pos >= 0 && pos < rendezVousList.size() )
			return rendezVousList.get( pos );
		return null;
	}

	/**
	 * @return the day of the latest end among the appointments, null if there is none
	 */
	public final CalendarDate getDateLimiteHaute()
	{
		CalendarDate limite = null;
		for( Iterator<WDRendezVous> it = rendezVousIterator(); it.hasNext(); )
		{
			final WDDateHeure dateFin = (WDDateHeure) it.next().getDateFin();
			// The time of day is dropped, so an appointment ending at any hour of a day yields
			// that day.
			final CalendarDate fin = new CalendarDate( new WDDate( dateFin.getYear(), dateFin.getMonth(), dateFin.getDay() ) );
			if( limite == null || fin.isAfter( limite ) )
				limite = fin;
		}
		return limite;
	}

	public final Iterator<WDRendezVous> rendezVousIterator()
	{
		return rendezVousList.iterator();
	}

	public final int addRendezVous( final WDRendezVous agenda )
	{
		// The caller's object is not stored; later changes to it are not seen here, and
		// indexOfRendezVous with that object falls back to the organizer, dates, identifier and
		// title match.
		WDRendezVous rdv = (WDRendezVous) agenda.getClone();
		if( rendezVousList.add( rdv ) )
		{
			final String groupID = rdv.getOrganizerText();
			if( findGroup( groupID ) == null )
			{
				this.addGroup( new AppointmentLabel( groupID ) );
			}

			if( listener != null )
				listener.onRendezVousAdded( rdv );

			return rendezVousList.size() - 1;
		}
		return -1;
	}

	/**
	 * Removing an appointment leaves its group in place, even when no other appointment uses it.
	 */
	public final boolean removeRendezVous( final int pos )
	{
		if( pos >= 0 && pos < getRendezVousCount() )
		{
			WDRendezVous rendezVous = rendezVousList.remove( pos );

			if( listener != null )
				listener.onRendezVousRemoved( rendezVous );

			return true;
		}
		return false;
	}

	public final void setHours( final int dayOfWeek,
			final String groupLabel,
			final String start,
			final String end,
			final String minStart,
			final String minEnd )
	{
		// Valid values are 0, meaning every day, and 1 to 7, which map to array slots 0 to 6.
		if( dayOfWeek < 0 || dayOfWeek > 7 )
		{
			WDErreurManager.raiseError( MessageFormatter.format( stringTable[2],
					String.valueOf( dayOfWeek ) ) );
		}

		AppointmentLabel label = null;
		if( !StringUtils.isEmpty( groupLabel ) )
		{
			label = findGroup( groupLabel );
			if( label == null )
				return;

			// The group's seven-slot array is created before the range is checked, so an unordered
			// range still leaves an empty array on the group.
			if( AppointmentLabel.getCells( label ) == null )
				AppointmentLabel.setCells( label, new TimeSlotRange[7] );
		}

		TimeSlotRange hours = StringUtils.isEmpty( minStart ) ? new TimeSlotRange( start, end )
				: new TimeSlotRange( start, end, minStart, minEnd );

		// An unordered range changes nothing and fires no notification.
		if( hours.isOrdered() == false )
			return;

		if( dayOfWeek == 0 )
		{
			if( label != null )
				Arrays.fill( AppointmentLabel.getCells( label ), hours );
			else
				defaultHours = hours;
		}
		else
		{
			if( label != null )
				AppointmentLabel.getCells( label )[dayOfWeek - 1] = hours;
			else
			{
				// Liste de semaine
				if( dayHours == null )
					dayHours = new TimeSlotRange[7];

				dayHours[dayOfWeek - 1] = hours;
			}
		}

		if( listener != null )
			listener.onChanged();
	}

	public final TimeSlotRange getHoursFor( final CalendarDate date,
			final AppointmentLabel label )
	{
		TimeSlotRange hours = null;
		// Lookup order for the date's weekday: the group's own slot, then the store-wide weekday
		// list, then defaultHours, which may itself be null. getDayOfWeek is expected to return 1
		// to 7.
		if( label != null && AppointmentLabel.getCells( label ) != null )
		{
			hours = AppointmentLabel.getCells( label )[date.getDayOfWeek() - 1];
			if( hours != null )
				return hours;
		}

		hours = dayHours != null ? dayHours[date.getDayOfWeek() - 1] : null;
		if( hours != null )
			return hours;
		return defaultHours;
	}

	public final void setDefaultHours( final String hourStart,
			final String hourEnd )
	{
		defaultHours = new TimeSlotRange( hourStart, hourEnd );
		if( listener != null )
			listener.onChanged();
	}

	public final void setWeekHours( final String hourStart,
			final String hourEnd )
	{
		weekHours = new TimeSlotRange( hourStart, hourEnd );
		if( listener != null )
			listener.onChanged();
	}

	public final TimeOfDay getWeekStartTime()
	{
		return weekHours.getEffectiveEnd();
	}

	public final TimeOfDay getWeekEndTime()
	{
		return weekHours.getBegin();
	}

    /**
     * Returns copies, never the stored appointments, so callers may modify the results freely.
     */
    public final LinkedList<WDRendezVous> findInRange(String groupID, WDDateHeure rangeStart, WDDateHeure rangeEnd, boolean iterationMode )
	{		
		LinkedList<WDRendezVous> events = new LinkedList<WDRendezVous>();

		if( rangeEnd != null )
		{
			int time = rangeEnd.getPartieHeure().getInt();
			// An end whose time part is zero is cloned before its time part is replaced, so the
			// caller's object keeps its value.
			if( time == 0 )
			{
				rangeEnd = (WDDateHeure) rangeEnd.getClone();
				rangeEnd.setPartieHeure( new WDChaine( stringTable[1] ) );
			}
		}

		// With no group and no bounds, every appointment is collected; otherwise AppointmentFilter
		// applies the group and range.
		if( groupID == null && rangeStart == null && rangeEnd == null )		
			collectMatching( events, new MatchAllFilter( this ), true );	
    else
			collectMatching( events, new AppointmentFilter( this,
					groupID,
					rangeStart,
					rangeEnd ), true );
	
		if( rangeStart != null || rangeEnd != null )
		{
			final GregorianCalendar calendar = ValueConverter.getFrenchCalendar();
			// A missing start becomes Long.MIN_VALUE, so occurrences are kept from the first one
			// onward; a missing end is replaced by a fixed date-time.
			final long start = rangeStart != null ? rangeStart.getTimeInMillis( calendar ) : Long.MIN_VALUE;
			final long end = rangeEnd != null ? rangeEnd.getTimeInMillis( calendar )
					: new WDDateHeure( stringTable[0] ).getTimeInMillis( calendar );

			int i = 0;
			while( i < events.size() )
			{			
				final WDRendezVous rdv = events.get( i );
				if( rdv.hasRepetitionAt( true ) )
				{		
					// A repeating appointment is replaced by its occurrences inside the range
					events.remove( i );
					final long rdvStart = ( (WDDateHeure) rdv.getDateDebut() ).getTimeInMillis( calendar );
					final long rdvEnd = ( (WDDateHeure) rdv.getDateFin() ).getTimeInMillis( calendar );
					// The search starts one second before the later of the range start and the
					// appointment start; each accepted occurrence moves the cursor to that
					// occurrence's end.
					long cursor = Math.max( start, rdvStart ) - 1000;
					final long duration = rdvEnd - rdvStart;
					Date occurrence;
					while( ( occurrence = rdv.getNextOccurrence( cursor,  calendar ) ) != null )
					{
						final long occurrenceStart = occurrence.getTime();
						cursor = occurrenceStart + duration;
						// An occurrence is kept when it straddles the range start or begins inside
						// [start, end). Example: a daily 10:00–11:00 appointment and a range from
						// Monday 9:00 to Wednesday 9:00 give Monday 10:00 and Tuesday 10:00 if
						// getNextOccurrence yields them; Wednesday 10:00 is not before the end, so
						// the loop stops.
						if( ( ( occurrenceStart <= start && cursor > start )
								|| ( occurrenceStart >= start && occurrenceStart < end ) ) )
						{
							// In iteration mode without an end, the repeating appointment itself
							// is put back once instead of being expanded, because the range has no
							// upper bound.
							if( iterationMode && rangeEnd == null )
							{
								events.add( i, rdv );
								i++;
								break;
							}
							WDRendezVous newRDV = (WDRendezVous) rdv.getClone();
							newRDV.setDateDebut( ValueConverter.formatDateDefault( new Date( occurrenceStart ) ) );
							newRDV.setDateFin( ValueConverter.formatDateDefault( new Date( cursor ) ) );
							// In iteration mode each copy loses its calendar and its repeating
							// flag, so it is reported as a single plain appointment.
							if( iterationMode )
							{
								newRDV.setCalendar( null );
								newRDV.setRepetitive( false );
							}
							events.add( i, newRDV );

							i++;
						}
						else
							break;
					}
				}
				else
					i++;
			}
		}

		return events;
	}

	/**
	 * The copy flag decides whether matches are cloned or the stored objects are added as they
	 * are.
	 */
	private final void collectMatching( final List<WDRendezVous> list,
			final AppointmentPredicate filter,
			final boolean copy )
	{
		WDRendezVous rdv;
		for( final WDRendezVous rendezVous : rendezVousList )
		{
			if( filter.matches( rendezVous ) )
			{
				rdv = copy ? (WDRendezVous) rendezVous.getClone() : rendezVous;
				list.add( rdv );
			}
		}
	}

	/**
	 * Requires defaultHours to be set first, by setDefaultHours or by setHours with weekday 0 and
	 * no group; after reset it is null.
	 */
	public final void setDefaultBegin( final String time )
	{
		defaultHours.setBegin( time );
		if( listener != null )
			listener.onChanged();
	}

	public final TimeSlotRange getDefaultHours()
	{
		return defaultHours;
	}

	public final void setDefaultEnd( final String time )
	{
		defaultHours.setEnd( time );
		if( listener != null )
			listener.onChanged();
	}
}
