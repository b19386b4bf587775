/*
 * Stores a date-time as a nested WDDate for the day plus a count of milliseconds since midnight.
 * Most arithmetic and comparison goes through getTotalMillis, which numbers the day from 1800 and
 * adds the time of day. setTotalMillis splits such a total back into a day and a time of day. The
 * text form is "AAAAMMJJ" followed by WDHeure's time format. Each constructor except the
 * CalendarDate one first captures the current clock; string and object values then overwrite that.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date et heure, de forme chaîne "AAAAMMJJHHMMSSLLL". Une nouvelle variable vaut l'instant courant.
 * <p>
 * dateheure + durée donne une date-heure, dateheure - dateheure donne une durée.
 */
public class WDDateHeure extends WDBaseType implements DateConstants
{
	/**
	 * The same WDDate instance is kept for the object's whole life; setValeur copies values into
	 * it, and getPartieDate returns a separate copy.
	 */
	private final WDDate date;

	/**
	 * Millisecondes depuis minuit.
	 */
	private int millisJour;

	public WDDateHeure()
	{
		Calendar c = Calendar.getInstance();
		date = new WDDate( c.get( Calendar.YEAR ), c.get( Calendar.MONTH ) + 1, c.get( Calendar.DAY_OF_MONTH ) );
		// Example: at 12:34:56.789 this is ((12*60+34)*60+56)*1000+789 = 45,296,789.
		millisJour = ( ( c.get( Calendar.HOUR_OF_DAY ) * 60 + c.get( Calendar.MINUTE ) ) * 60 + c.get( Calendar.SECOND ) ) * 1000
			+ c.get( Calendar.MILLISECOND );
	}

	public WDDateHeure( String valeur )
	{
		this();
		setValeur( valeur );
	}

	public WDDateHeure( WDObjet valeur )
	{
		this();
		setValeur( valeur );
	}

	public WDDateHeure( CalendarDate jour, TimeOfDay heure )
	{
		date = new WDDate( jour.getYear(), jour.getMonth(), jour.getDay() );
		// TimeOfDay gives no milliseconds here, so the time is always a whole number of seconds.
		millisJour = ( ( heure.getHours() * 60 + heure.getMinutes() ) * 60 + heure.getSeconds() ) * 1000;
	}

	@Override
	public String getNomType()
	{
		return "DateHeure";
	}

	@Override
	public int getTypeVar()
	{
		return 26;
	}

	@Override
	public boolean isDateHeure()
	{
		return true;
	}

	public int getYear()
	{
		return date.getYear();
	}

	public int getMonth()
	{
		return date.getMonth();
	}

	public int getDay()
	{
		return date.getDay();
	}

	public int getHour()
	{
		// For 45,296,789 ms, hour is 12, minute (2,096,789 / 60000) is 34 and second is 56; the
		// same division scheme drives getMinute and getSecond.
		return millisJour / 3600000;
	}

	public int getMinute()
	{
		return millisJour / 60000 % 60;
	}

	public int getSecond()
	{
		return millisJour / 1000 % 60;
	}

	/**
	 * Millisecondes, sur 3 chiffres.
	 */
	public String getMillis()
	{
		return WDDate.zeros( millisJour % 1000, 3 );
	}

	/**
	 * Millisecondes depuis minuit.
	 */
	int getMillisJour()
	{
		return millisJour;
	}

	public boolean isValid()
	{
		// A setter that pushes the time past 24 h or below 0 is not wrapped into the date; only
		// this check reports it.
		return date.isValid() && millisJour >= 0 && millisJour < 86400000;
	}

	/**
	 * Vérifie la date-heure ; une valeur invalide lève NumberFormatException.
	 */
	public void checkValue( boolean calendrierLocal )
	{
		if( !isValid() )
		{
			throw new NumberFormatException( getString() );
		}
	}

	/**
	 * Millisecondes écoulées depuis le 01/01/1800 00:00 (sans fuseau horaire).
	 */
	public long getTotalMillis()
	{
		return date.toLong() * DateUnit.DAY.getMillis() + millisJour;
	}

	public long toLong()
	{
		return getTotalMillis();
	}

	/**
	 * Instant de cette date-heure dans le calendrier donné (fuseau compris).
	 */
	public long getTimeInMillis( Calendar calendrier )
	{
		Calendar c = (Calendar) calendrier.clone();
		c.clear();
		c.set( getYear(), getMonth() - 1, getDay(), getHour(), getMinute(), getSecond() );
		c.set( Calendar.MILLISECOND, millisJour % 1000 );
		// Cloning the calendar leaves the caller's object untouched. clear() resets fields that
		// set() does not cover, and the calendar's own time zone then decides the instant.
		return c.getTimeInMillis();
	}

	@Override
	public long getTimeMillis()
	{
		return getTimeInMillis( new GregorianCalendar() );
	}

	@Override
	public String getString()
	{
		// A date with no day and time 0 prints as "", which matches what setValeur("") stores.
		return date.isVide() && millisJour == 0 ? "" : WDDate.zeros( getYear(), 4 ) + WDDate.zeros( getMonth(), 2 ) + WDDate.zeros( getDay(), 2 ) + WDHeure.format( millisJour );
	}

	@Override
	public String getDateHeure()
	{
		return getString();
	}

	@Override
	public String getDate()
	{
		return date.getString();
	}

	@Override
	public String getHeure()
	{
		return WDHeure.format( millisJour );
	}

	@Override
	public long getLong()
	{
		return getTotalMillis();
	}

	@Override
	public double getDouble()
	{
		return getTotalMillis();
	}

	private void setTotalMillis( long total )
	{
		date.setJourNumero( Math.floorDiv( total, DateUnit.DAY.getMillis() ) );
		// floorDiv and floorMod keep the time of day non-negative: a total of -1 ms gives day
		// number -1 (30/12/1799) and the last millisecond of that day.
		millisJour = (int) Math.floorMod( total, DateUnit.DAY.getMillis() );
	}

	@Override
	public void setValeur( WDObjet v )
	{
		WDDateHeure dh = v.checkType( WDDateHeure.class );
		if( dh != null )
		{
			date.setValeur( dh.date );
			millisJour = dh.millisJour;
			return;
		}
		WDDate d = v.checkType( WDDate.class );
		if( d != null )
		{
			// Assigning a plain date resets the time to midnight. Assigning a WDHeure (below)
			// changes only the time and keeps the date.
			date.setValeur( d );
			millisJour = 0;
			return;
		}
		WDHeure h = v.checkType( WDHeure.class );
		if( h != null )
		{
			millisJour = (int) h.toLong();
			return;
		}
		setValeur( v.getString() );
	}

	@Override
	public void setValeur( String v )
	{
		String t = v.trim();
		try
		{
			if( t.isEmpty() )
			{
				date.lireChaine( "" );
				millisJour = 0;
				return;
			}
			date.lireChaine( t );
			// The first 8 characters go to the date and the rest to WDHeure.parse; a date-only
			// string gives midnight.
			millisJour = WDHeure.parse( t.length() > 8 ? t.substring( 8 ) : "" );
		}
		catch( NumberFormatException e )
		{
			// Any parse failure in either part goes to the runtime's conversion error.
			erreurConversion( getNomType() );
		}
	}

	@Override
	public void setValeur( long v )
	{
		setTotalMillis( v );
	}

	@Override
	public void razVariable()
	{
		setValeur( new WDDateHeure() );
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		WDDateHeure dh = operande.checkType( WDDateHeure.class );
		if( dh != null )
		{
			return Long.compare( getTotalMillis(), dh.getTotalMillis() );
		}
		WDDate d = operande.checkType( WDDate.class );
		if( d != null )
		{
			// Against a plain date, only the day strings are compared, so the time of day is
			// ignored.
			return date.getString().compareTo( d.getString() );
		}
		String s = operande.getString();
		// Any other operand compares as text against the full "AAAAMMJJ..." form.
		return getString().compareTo( s );
	}

	@Override
	public WDBaseType opPlus( WDObjet operande )
	{
		WDDuree d = operande.checkType( WDDuree.class );
		WDDateHeure resultat = new WDDateHeure();
		// A duration adds its milliseconds; any other operand's long value is taken as
		// milliseconds. Overflow past midnight carries into the date through setTotalMillis.
		resultat.setTotalMillis( getTotalMillis() + ( d != null ? d.getTimeMillis() : operande.getLong() ) );
		return resultat;
	}

	@Override
	public WDObjet opMoins( WDObjet operande )
	{
		WDDateHeure dh = operande.checkType( WDDateHeure.class );
		if( dh != null )
		{
			// Subtracting one date-time from another gives a duration in milliseconds, which can
			// be negative.
			return new WDDuree( getTotalMillis() - dh.getTotalMillis() );
		}
		WDDuree d = operande.checkType( WDDuree.class );
		WDDateHeure resultat = new WDDateHeure();
		resultat.setTotalMillis( getTotalMillis() - ( d != null ? d.getTimeMillis() : operande.getLong() ) );
		return resultat;
	}

	@Override
	public WDObjet getProp( EWDPropriete propriete )
	{
		switch( propriete )
		{
			case PROP_JOUR:
			case PROP_MOIS:
				return date.getProp( propriete );
			case PROP_HEURE:
				return new WDEntier4( getHour() );
			case PROP_MINUTE:
				return new WDEntier4( getMinute() );
			case PROP_SECONDE:
				return new WDEntier4( getSecond() );
			case PROP_MILLISECONDE:
				return new WDEntier4( millisJour % 1000 );
			default:
				return super.getProp( propriete );
		}
	}

	@Override
	public void setProp( EWDPropriete propriete, WDObjet valeur )
	{
		// The value is read before the switch, even for the day and month cases, which pass the
		// original object on.
		int v = valeur.getInt();
		switch( propriete )
		{
			case PROP_JOUR:
			case PROP_MOIS:
				date.setProp( propriete, valeur );
				break;
			case PROP_HEURE:
				// Only the hour part changes, and the minutes, seconds and milliseconds stay as
				// they are. An hour outside 0–23 is not wrapped into the date.
				millisJour += ( v - getHour() ) * 3600000;
				break;
			case PROP_MINUTE:
				millisJour += ( v - getMinute() ) * 60000;
				break;
			case PROP_SECONDE:
				millisJour += ( v - getSecond() ) * 1000;
				break;
			case PROP_MILLISECONDE:
				millisJour += v - millisJour % 1000;
				break;
			default:
				super.setProp( propriete, valeur );
		}
	}

	/**
	 * Ajoute une valeur à une partie de la date-heure (DateHeure..Jour += n) : les autres parties suivent.
	 */
	@Override
	public void opIncProp( EWDPropriete propriete, WDObjet valeur )
	{
		if( propriete == EWDPropriete.PROP_JOUR || propriete == EWDPropriete.PROP_MOIS )
		{
			date.opIncProp( propriete, valeur );
		}
		else if( WDHeure.unite( propriete ) != 0 )
		{
			// Other parts add value times WDHeure.unite in milliseconds, so crossing midnight
			// moves the date. Day and month go to WDDate, which leaves the time untouched.
			setTotalMillis( getTotalMillis() + valeur.getLong() * WDHeure.unite( propriete ) );
		}
		else
		{
			super.opIncProp( propriete, valeur );
		}
	}

	@Override
	public void opDecProp( EWDPropriete propriete, WDObjet valeur )
	{
		// Decrementing is incrementing by the negated value, so both directions share the same
		// carry rules.
		opIncProp( propriete, valeur.opMoinsUnaire() );
	}

	@Override
	public WDObjet getClone()
	{
		WDDateHeure clone = new WDDateHeure();
		// The clone gets a WDDate of its own from its constructor, so changing it never touches
		// this object.
		clone.setValeur( this );
		return clone;
	}

	public WDDate getPartieDate()
	{
		return new WDDate( getYear(), getMonth(), getDay() );
	}

	public WDHeure getPartieHeure()
	{
		WDHeure h = new WDHeure( 0, 0, 0 );
		h.setValeur( (long) millisJour );
		return h;
	}

	public void setPartieHeure( WDObjet heure )
	{
		WDHeure h = new WDHeure( 0, 0, 0 );
		h.setValeur( heure );
		millisJour = (int) h.toLong();
	}

	public void setYear( int annee )
	{
		date.setYear( annee );
	}

	public void setMonth( int mois )
	{
		date.setMonth( mois );
	}

	public void setDay( int jour )
	{
		date.setDay( jour );
	}

	public void setHour( int heure )
	{
		millisJour += ( heure - getHour() ) * 3600000;
	}

	public void setMinute( int minute )
	{
		millisJour += ( minute - getMinute() ) * 60000;
	}

	public void setSecond( int seconde )
	{
		millisJour += ( seconde - getSecond() ) * 1000;
	}

	public void setMillisecond( int ms )
	{
		millisJour += ms - millisJour % 1000;
	}

	public int getMillisecond()
	{
		return millisJour % 1000;
	}

	/**
	 * Jour dans l'année (1 pour le 1er janvier).
	 */
	public int getDayOfYear()
	{
		// Example: 1 March 2024 is 31 + 29 = 60 days after 1 January, giving 61.
		return (int) ( WDDate.daysFromCivil( getYear(), getMonth(), getDay() ) - WDDate.daysFromCivil( getYear(), 1, 1 ) ) + 1;
	}

	/**
	 * Jour de la semaine : 1 pour lundi ... 7 pour dimanche.
	 */
	public int getDayOfWeek()
	{
		return date.getDayOfWeek();
	}

	/* Champs d'une expression de planification : seconde, minute, heure, jour, mois. */

	public int champSeconde()
	{
		return getSecond();
	}

	public int champMinute()
	{
		return getMinute();
	}

	public int champHeure()
	{
		return getHour();
	}

	public int champJour()
	{
		return getDay();
	}

	public int champMois()
	{
		return getMonth();
	}

	public void addHours( int heures )
	{
		setTotalMillis( getTotalMillis() + heures * DateUnit.HOUR.getMillis() );
	}

	public void subtractHours( int heures )
	{
		addHours( -heures );
	}

	public void subtractDays( int jours )
	{
		setTotalMillis( getTotalMillis() - jours * DateUnit.DAY.getMillis() );
	}

	/**
	 * Ajoute des minutes.
	 */
	public void offsetMinutes( int minutes )
	{
		setTotalMillis( getTotalMillis() + minutes * DateUnit.MINUTE.getMillis() );
	}

	/**
	 * Passe de l'heure locale au temps universel : retire le décalage du fuseau (en millisecondes).
	 */
	public void applyOffset( int decalage )
	{
		// The offset is subtracted from the total, so a positive offset moves the value back in
		// time, with any carry across midnight.
		setTotalMillis( getTotalMillis() - decalage );
	}

	/**
	 * Date-heure au format ISO "AAAA-MM-JJTHH:MM:SS".
	 */
	public String toIsoString()
	{
		return date.toIsoString() + "T" + WDDate.zeros( getHour(), 2 ) + ":" + WDDate.zeros( getMinute(), 2 ) + ":"
			+ WDDate.zeros( getSecond(), 2 );
	}

	public int compareWith( WDDateHeure autre )
	{
		return Long.compare( getTotalMillis(), autre.getTotalMillis() );
	}

	public long getTimeInMillis()
	{
		return getTimeMillis();
	}

	public String getYearString()
	{
		return date.getYearString();
	}

	public String getMonthString()
	{
		return date.getMonthString();
	}

	public String getDayString()
	{
		return date.getDayString();
	}

	public String getHourString()
	{
		return WDDate.zeros( getHour(), 2 );
	}

	public String getMinuteString()
	{
		return WDDate.zeros( getMinute(), 2 );
	}

	public String getSecondString()
	{
		return WDDate.zeros( getSecond(), 2 );
	}
}
