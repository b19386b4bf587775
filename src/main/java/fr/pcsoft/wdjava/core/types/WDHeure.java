/*
 * Represents a time of day as an int count of milliseconds since midnight, read from text by parse
 * and written by format. Number assignments and every addition or subtraction go through
 * setValeur(long), which wraps the count into one day with floorMod. Text assignments and the part
 * setters store what they compute, which is why isValid and checkValue test the range. Subtracting
 * two times yields a signed WDDuree, while adding or subtracting a duration or a number yields a
 * new WDHeure. getTimeMillis places the time on today's date in the default time zone.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Calendar;

/**
 * Heure du jour, de forme chaîne "HHMMSSLLL" (millisecondes). Une nouvelle heure vaut l'heure courante.
 * <p>
 * En nombre, une heure vaut son nombre de millisecondes depuis minuit ; heure + durée donne une heure
 * (modulo 24 heures), heure - heure donne une durée.
 */
public class WDHeure extends WDBaseType implements DateConstants
{
	/**
	 * Millisecondes depuis minuit.
	 */
	protected int millis;

	public WDHeure()
	{
		Calendar c = Calendar.getInstance();
		// The fields of the current local time are combined into milliseconds since midnight.
		millis = ( ( c.get( Calendar.HOUR_OF_DAY ) * 60 + c.get( Calendar.MINUTE ) ) * 60 + c.get( Calendar.SECOND ) ) * 1000
			+ c.get( Calendar.MILLISECOND );
	}

	public WDHeure( int heure, int minute, int seconde )
	{
		// Computed in int with no wrapping, so an hour of 24 or more gives a value that isValid
		// rejects.
		millis = ( ( heure * 60 + minute ) * 60 + seconde ) * 1000;
	}

	public WDHeure( String valeur )
	{
		setValeur( valeur );
	}

	public WDHeure( WDObjet valeur )
	{
		setValeur( valeur );
	}

	/**
	 * Millisecondes depuis minuit d'une heure "HHMMSSLLL" (ou "HHMMSSCC", "HHMMSS", "HHMM").
	 */
	static int parse( String s )
	{
		String t = s.trim();
		if( t.isEmpty() )
		{
			return 0;
		}
		for( int i = 0; i < t.length(); i++ )
		{
			if( !Character.isDigit( t.charAt( i ) ) )
			{
				throw new NumberFormatException( s );
			}
		}
		// Fields are read at fixed positions from the left, two digits each for hour, minute and
		// second. A field too short to be complete counts as 0, so "1430" gives 14:30 and the lone
		// third digit of "143" is ignored.
		int h = champ( t, 0, 2 );
		int m = champ( t, 2, 4 );
		int sec = champ( t, 4, 6 );
		// Up to three digits after the seconds form the fraction, padded on the right to three
		// digits. "14301525" therefore reads 25 as 250 ms, and digits after the ninth are ignored.
		String fraction = t.length() > 6 ? t.substring( 6, Math.min( t.length(), 9 ) ) : "";
		int ms = fraction.isEmpty() ? 0 : Integer.parseInt( ( fraction + "00" ).substring( 0, 3 ) );
		// The result is not wrapped: hours up to 99 are accepted, so "2500" yields more than one
		// day.
		return ( ( h * 60 + m ) * 60 + sec ) * 1000 + ms;
	}

	private static int champ( String t, int debut, int fin )
	{
		return t.length() >= fin ? Integer.parseInt( t.substring( debut, fin ) ) : 0;
	}

	/**
	 * Forme "HHMMSSLLL" d'un nombre de millisecondes depuis minuit.
	 */
	static String format( int millis )
	{
		// Hours are not reduced modulo 24, so an out-of-range count is shown as it is; 52200000
		// gives "143000000".
		return WDDate.zeros( millis / 3600000, 2 ) + WDDate.zeros( millis / 60000 % 60, 2 ) + WDDate.zeros( millis / 1000 % 60, 2 )
			+ WDDate.zeros( millis % 1000, 3 );
	}

	@Override
	public String getNomType()
	{
		return "Heure";
	}

	@Override
	public int getTypeVar()
	{
		return 25;
	}

	@Override
	public boolean isHeure()
	{
		return true;
	}

	public int getHour()
	{
		return millis / 3600000;
	}

	public int getMinute()
	{
		return millis / 60000 % 60;
	}

	public int getSecond()
	{
		return millis / 1000 % 60;
	}

	/**
	 * Millisecondes, sur 3 chiffres.
	 */
	public String getMillis()
	{
		return WDDate.zeros( millis % 1000, 3 );
	}

	/**
	 * Vrai si l'heure est comprise entre 00:00 et 23:59:59.999.
	 */
	public boolean isValid()
	{
		return millis >= 0 && millis < 86400000;
	}

	/**
	 * Vérifie l'heure ; une heure invalide lève NumberFormatException.
	 */
	public void checkValue()
	{
		if( !isValid() )
		{
			throw new NumberFormatException( getString() );
		}
	}

	/**
	 * Millisecondes depuis minuit.
	 */
	public long toLong()
	{
		return millis;
	}

	/**
	 * Instant de cette heure aujourd'hui (heure locale), en millisecondes depuis le 01/01/1970.
	 */
	@Override
	public long getTimeMillis()
	{
		Calendar c = Calendar.getInstance();
		c.set( c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DAY_OF_MONTH ), getHour(), getMinute(), getSecond() );
		// Calendar.set with date and time fields keeps the millisecond read by getInstance, so it
		// is set here. Without this line the result would carry the clock's current millisecond.
		c.set( Calendar.MILLISECOND, millis % 1000 );
		return c.getTimeInMillis();
	}

	@Override
	public String getString()
	{
		return format( millis );
	}

	@Override
	public String getHeure()
	{
		return getString();
	}

	@Override
	public long getLong()
	{
		return millis;
	}

	@Override
	public double getDouble()
	{
		return millis;
	}

	@Override
	public void setValeur( WDObjet v )
	{
		// Checks run from most to least specific. A time is copied, a date-time gives its
		// time-of-day part, any other numeric value is taken as milliseconds and wrapped, and the
		// rest is parsed as text.
		WDHeure h = v.checkType( WDHeure.class );
		if( h != null )
		{
			millis = h.millis;
			return;
		}
		WDDateHeure dh = v.checkType( WDDateHeure.class );
		if( dh != null )
		{
			millis = dh.getMillisJour();
			return;
		}
		if( v.isNumerique() )
		{
			setValeur( v.getLong() );
			return;
		}
		setValeur( v.getString() );
	}

	@Override
	public void setValeur( String v )
	{
		try
		{
			// Stored without wrapping. On a parse failure millis is not assigned, and
			// erreurConversion receives the type name.
			millis = parse( v );
		}
		catch( NumberFormatException e )
		{
			erreurConversion( getNomType() );
		}
	}

	@Override
	public void setValeur( int v )
	{
		setValeur( (long) v );
	}

	@Override
	public void setValeur( long v )
	{
		// floorMod keeps the result between 0 and 86399999 even for negative input: -60000 gives
		// 23:59 and 90000000 gives 01:00.
		millis = (int) Math.floorMod( v, 86400000L );
	}

	@Override
	public void razVariable()
	{
		// Resets to the current time, not midnight, because the no-argument constructor reads the
		// clock.
		millis = new WDHeure().millis;
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		// Numbers compare as raw milliseconds and text is parsed. Text that does not parse becomes
		// IllegalArgumentException.
		WDHeure h = operande.checkType( WDHeure.class );
		if( h != null )
		{
			return Integer.compare( millis, h.millis );
		}
		if( operande.isNumerique() )
		{
			return Long.compare( millis, operande.getLong() );
		}
		try
		{
			return Integer.compare( millis, parse( operande.getString() ) );
		}
		catch( NumberFormatException e )
		{
			throw new IllegalArgumentException( e );
		}
	}

	@Override
	public WDBaseType opPlus( WDObjet operande )
	{
		WDDuree d = operande.checkType( WDDuree.class );
		// The result starts at midnight rather than at the clock and is then set through the
		// wrapping setValeur(long), so 23:00 plus a two-hour duration gives 01:00. A non-duration
		// operand counts as milliseconds.
		WDHeure resultat = new WDHeure( 0, 0, 0 );
		resultat.setValeur( millis + ( d != null ? d.getTimeMillis() : operande.getLong() ) );
		return resultat;
	}

	@Override
	public WDObjet opMoins( WDObjet operande )
	{
		WDHeure h = operande.checkType( WDHeure.class );
		// Time minus time is a signed duration: 10:00 minus 12:00 gives minus two hours. Otherwise
		// the operand is subtracted as milliseconds and the result wraps, so 00:30 minus one hour
		// gives 23:30.
		if( h != null )
		{
			return new WDDuree( millis - h.millis );
		}
		WDDuree d = operande.checkType( WDDuree.class );
		WDHeure resultat = new WDHeure( 0, 0, 0 );
		resultat.setValeur( millis - ( d != null ? d.getTimeMillis() : operande.getLong() ) );
		return resultat;
	}

	@Override
	public WDObjet getProp( EWDPropriete propriete )
	{
		switch( propriete )
		{
			case PROP_HEURE:
				return new WDEntier4( getHour() );
			case PROP_MINUTE:
				return new WDEntier4( getMinute() );
			case PROP_SECONDE:
				return new WDEntier4( getSecond() );
			case PROP_MILLISECONDE:
				return new WDEntier4( millis % 1000 );
			default:
				return super.getProp( propriete );
		}
	}

	@Override
	public void setProp( EWDPropriete propriete, WDObjet valeur )
	{
		// Each case shifts millis by the difference between the requested part and the current
		// one, with no wrap. Setting the minute to 75 on 10:15 gives 11:15, and setting the hour
		// to 25 leaves a value that isValid rejects.
		int v = valeur.getInt();
		switch( propriete )
		{
			case PROP_HEURE:
				millis += ( v - getHour() ) * 3600000;
				break;
			case PROP_MINUTE:
				millis += ( v - getMinute() ) * 60000;
				break;
			case PROP_SECONDE:
				millis += ( v - getSecond() ) * 1000;
				break;
			case PROP_MILLISECONDE:
				millis += v - millis % 1000;
				break;
			default:
				super.setProp( propriete, valeur );
		}
	}

	/**
	 * Ajoute une valeur à une partie de l'heure (Heure..Minute += n) : le résultat reste modulo 24 heures.
	 */
	@Override
	public void opIncProp( EWDPropriete propriete, WDObjet valeur )
	{
		// unite returns 0 for any property other than hour, minute, second and millisecond, and
		// those go to the base class. For the four it knows, the value times the unit is added and
		// the sum wraps, so Minute += 45 on 23:30 gives 00:15.
		if( unite( propriete ) == 0 )
		{
			super.opIncProp( propriete, valeur );
			return;
		}
		setValeur( millis + valeur.getLong() * unite( propriete ) );
	}

	@Override
	public void opDecProp( EWDPropriete propriete, WDObjet valeur )
	{
		// Reuses the increment with the negated value, so decrements wrap in the same way.
		opIncProp( propriete, valeur.opMoinsUnaire() );
	}

	/**
	 * Millisecondes d'une unité de la propriété (Heure, Minute, Seconde, Milliseconde), 0 pour une autre.
	 */
	static long unite( EWDPropriete propriete )
	{
		switch( propriete )
		{
			case PROP_HEURE:
				return DateUnit.HOUR.getMillis();
			case PROP_MINUTE:
				return DateUnit.MINUTE.getMillis();
			case PROP_SECONDE:
				return DateUnit.SECOND.getMillis();
			case PROP_MILLISECONDE:
				return DateUnit.MILLISECOND.getMillis();
			default:
				return 0;
		}
	}

	/**
	 * Indicateur matin/après-midi d'une heure saisie sur 12 heures (vide sur 24 heures).
	 */
	private String meridiem = "";

	public String getMeridiem()
	{
		return meridiem;
	}

	public void setMeridiem( String meridiem )
	{
		// Null is stored as the empty string, so getMeridiem never returns null.
		this.meridiem = meridiem != null ? meridiem : "";
	}

	public void setHour( int heure )
	{
		// Like setProp, these setters shift by the difference without wrapping.
		millis += ( heure - getHour() ) * 3600000;
	}

	public void setMinute( int minute )
	{
		millis += ( minute - getMinute() ) * 60000;
	}

	public void setSecond( int seconde )
	{
		millis += ( seconde - getSecond() ) * 1000;
	}

	public void setMillisecond( int ms )
	{
		millis += ms - millis % 1000;
	}

	public int getMillisecond()
	{
		return millis % 1000;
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

	/**
	 * Ajoute des heures (modulo 24 heures).
	 */
	public void addHours( int heures )
	{
		// The long factor keeps the product in long for large hour counts before setValeur(long)
		// wraps it; 22:00 plus 5 hours gives 03:00.
		setValeur( (long) millis + heures * 3600000L );
	}
}
