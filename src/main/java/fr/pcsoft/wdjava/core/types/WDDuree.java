/*
 * Holds a signed span of time as one millisecond count and presents it to the runtime as text, as
 * a number, as a comparison operand and as an arithmetic operand. Text comes in through parse,
 * which reads the fields from the right, and goes out through format; plain numbers are taken as
 * raw milliseconds. The part getters split the count by truncating division, so every part carries
 * the sign of the whole. setProp rewrites one part by adding the difference to the count.
 * Operators leave this object unchanged and return a new result, except that adding a date, time
 * or date-time hands the work to that operand.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée, exprimée en millisecondes (éventuellement négative).
 * <p>
 * Forme chaîne : signe éventuel, nombre de jours, puis "HHMMSSLLL" (heures, minutes, secondes, millisecondes) ;
 * "0000100000" vaut une minute. Un nombre affecté à une durée est un nombre de millisecondes.
 */
public class WDDuree extends WDBaseType implements DateConstants
{
	/**
	 * The only state, zero after the no-argument constructor or razVariable.
	 */
	private long millis;

	public WDDuree()
	{
	}

	public WDDuree( long millis )
	{
		this.millis = millis;
	}

	public WDDuree( String valeur )
	{
		setValeur( valeur );
	}

	public WDDuree( WDObjet valeur )
	{
		setValeur( valeur );
	}

	public WDDuree( int jours, int heures, int minutes, int secondes, int millisecondes, int signe )
	{
		// Each unit count is multiplied by a long millisecond constant, so the sum is computed in
		// long, and signe then multiplies the whole total: (1, 2, 0, 0, 0, -1) gives minus one day
		// and two hours.
		millis = signe * ( jours * DateUnit.DAY.getMillis() + heures * DateUnit.HOUR.getMillis() + minutes * DateUnit.MINUTE.getMillis()
			+ secondes * DateUnit.SECOND.getMillis() + millisecondes );
	}

	/**
	 * Lit la forme chaîne d'une durée (voir la classe) ; les champs se lisent depuis la droite.
	 */
	public static long parse( String s )
	{
		String t = s.trim();
		// One leading sign is taken off. Everything after it must be digits, otherwise the
		// NumberFormatException carries the original text.
		int signe = 1;
		if( t.startsWith( "-" ) )
		{
			signe = -1;
			t = t.substring( 1 );
		}
		else if( t.startsWith( "+" ) )
		{
			t = t.substring( 1 );
		}
		for( int i = 0; i < t.length(); i++ )
		{
			if( !Character.isDigit( t.charAt( i ) ) )
			{
				throw new NumberFormatException( s );
			}
		}
		// The last three digits are milliseconds, then two digits each for seconds, minutes and
		// hours, and whatever remains on the left is days, of any length. "0000100000" splits as
		// days "0", hours "00", minutes "01", seconds "00" and ms "000", which is one minute.
		// "1500" gives 1 s 500 ms, and a sign with no digits gives 0.
		int n = t.length();
		long ms = champ( t, n - 3, n );
		long sec = champ( t, n - 5, n - 3 );
		long min = champ( t, n - 7, n - 5 );
		long h = champ( t, n - 9, n - 7 );
		long j = champ( t, 0, n - 9 );
		return signe * ( j * DateUnit.DAY.getMillis() + h * DateUnit.HOUR.getMillis() + min * DateUnit.MINUTE.getMillis()
			+ sec * DateUnit.SECOND.getMillis() + ms );
	}

	private static long champ( String t, int debut, int fin )
	{
		// A start before the string is clamped to 0 and an empty range gives 0, so short input
		// leaves the leading fields at zero.
		debut = Math.max( debut, 0 );
		return fin > debut ? Long.parseLong( t.substring( debut, fin ) ) : 0;
	}

	private static String deux( long v )
	{
		// Values below 10 gain a leading zero. The callers pass only values already reduced modulo
		// 24 or 60.
		return v < 10 ? "0" + v : String.valueOf( v );
	}

	/**
	 * Forme chaîne d'une durée en millisecondes.
	 */
	public static String format( long millis )
	{
		// Works on the absolute value and writes the sign once in front, so each field is
		// non-negative. One day plus 1 h 1 min 1 s 1 ms gives "101010001". The day count is not
		// padded, which parse accepts because it reads from the right.
		long a = Math.abs( millis );
		long ms = a % 1000;
		StringBuilder sb = new StringBuilder( 16 );
		if( millis < 0 )
		{
			sb.append( '-' );
		}
		sb.append( a / DateUnit.DAY.getMillis() );
		sb.append( deux( a / DateUnit.HOUR.getMillis() % 24 ) );
		sb.append( deux( a / DateUnit.MINUTE.getMillis() % 60 ) );
		sb.append( deux( a / DateUnit.SECOND.getMillis() % 60 ) );
		// Milliseconds are padded to three digits here, so 5 becomes "005" and 42 becomes "042".
		sb.append( ms < 10 ? "00" : ms < 100 ? "0" : "" ).append( ms );
		return sb.toString();
	}

	@Override
	public String getNomType()
	{
		return "Durée";
	}

	@Override
	public int getTypeVar()
	{
		return 27;
	}

	@Override
	public boolean isDuree()
	{
		return true;
	}

	@Override
	public long getTimeMillis()
	{
		return millis;
	}

	public boolean isNegative()
	{
		return millis < 0;
	}

	/**
	 * Durée totale exprimée dans l'unité donnée.
	 */
	public double getTotal( DateUnit unite )
	{
		// Floating division keeps fractions: 90 s expressed in minutes is 1.5.
		return (double) millis / unite.getMillis();
	}

	/**
	 * Partie "jours" (signée).
	 */
	public int getDays()
	{
		// Division truncates toward zero and keeps the sign, so 36 hours gives 1 and minus 36
		// hours gives -1.
		return (int) ( millis / DateUnit.DAY.getMillis() );
	}

	/**
	 * Partie "heures" (0 à 23, signée).
	 */
	public int getHours()
	{
		// The remainder keeps the sign of the dividend, so minus 1 h 30 gives -1 here and -30 from
		// getMinutes.
		return (int) ( millis / DateUnit.HOUR.getMillis() % 24 );
	}

	public int getMinutes()
	{
		return (int) ( millis / DateUnit.MINUTE.getMillis() % 60 );
	}

	public int getSeconds()
	{
		return (int) ( millis / DateUnit.SECOND.getMillis() % 60 );
	}

	public int getMilliseconds()
	{
		return (int) ( millis % 1000 );
	}

	/**
	 * Dixièmes de seconde de la partie millisecondes.
	 */
	public int getTenths()
	{
		// Built on the signed millisecond part: 1 s 750 ms gives 7 tenths and 75 hundredths.
		return getMilliseconds() / 100;
	}

	/**
	 * Centièmes de seconde de la partie millisecondes.
	 */
	public int getHundredths()
	{
		return getMilliseconds() / 10;
	}

	@Override
	public long getDuree()
	{
		return millis;
	}

	@Override
	public String getString()
	{
		return format( millis );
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
	public boolean getBoolean()
	{
		// Only a zero duration is false.
		return millis != 0;
	}

	@Override
	public void setValeur( WDObjet v )
	{
		// A duration is copied. Any other numeric value is read as milliseconds, and everything
		// else is read through its text and parse.
		WDDuree d = v.checkType( WDDuree.class );
		if( d != null )
		{
			millis = d.millis;
		}
		else if( v.isNumerique() )
		{
			millis = v.getLong();
		}
		else
		{
			setValeur( v.getString() );
		}
	}

	@Override
	public void setValeur( String v )
	{
		try
		{
			// Blank text means zero. On a parse failure millis is not assigned, and the type name
			// is handed to erreurConversion.
			millis = v.trim().isEmpty() ? 0 : parse( v );
		}
		catch( NumberFormatException e )
		{
			erreurConversion( getNomType() );
		}
	}

	@Override
	public void setValeur( int v )
	{
		millis = v;
	}

	@Override
	public void setValeur( long v )
	{
		millis = v;
	}

	@Override
	public void setValeur( double v )
	{
		// The cast truncates toward zero: 1.9 gives 1 ms and -1.9 gives -1 ms.
		millis = (long) v;
	}

	@Override
	public void razVariable()
	{
		millis = 0;
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		// Operands are reduced to milliseconds as in setValeur, but text that does not parse
		// raises IllegalArgumentException rather than a conversion error. Empty text parses to 0.
		WDDuree d = operande.checkType( WDDuree.class );
		long autre;
		if( d != null )
		{
			autre = d.millis;
		}
		else if( operande.isNumerique() )
		{
			autre = operande.getLong();
		}
		else
		{
			try
			{
				autre = parse( operande.getString() );
			}
			catch( NumberFormatException e )
			{
				throw new IllegalArgumentException( e );
			}
		}
		return Long.compare( millis, autre );
	}

	/**
	 * Millisecondes d'une opérande (durée, ou nombre de millisecondes).
	 */
	private static long enMillis( WDObjet operande )
	{
		WDDuree d = operande.checkType( WDDuree.class );
		// Anything that is not a duration is read through getLong, so a number counts as
		// milliseconds.
		return d != null ? d.millis : operande.getLong();
	}

	@Override
	public WDBaseType opPlus( WDObjet operande )
	{
		// A date, time or date-time operand that is not itself a duration performs the addition,
		// so the result takes its type. For a WDHeure, that result is a time of day wrapped at
		// midnight.
		if( operande.checkType( WDDuree.class ) == null && ( operande.isDate() || operande.isHeure() || operande.isDateHeure() ) )
		{
			return (WDBaseType) operande.opPlus( this );
		}
		return new WDDuree( millis + enMillis( operande ) );
	}

	@Override
	public WDObjet opMoins( WDObjet operande )
	{
		return new WDDuree( millis - enMillis( operande ) );
	}

	@Override
	public WDObjet opMult( WDObjet operande )
	{
		// The product is rounded to the nearest millisecond: 1001 ms times 0.5 gives 501.
		return new WDDuree( Math.round( millis * operande.getDouble() ) );
	}

	@Override
	public WDObjet opDiv( WDObjet operande )
	{
		// Duration divided by duration is a plain WDReel ratio (90 s / 60 s = 1.5). Division by
		// anything else yields a duration rounded to the millisecond.
		WDDuree d = operande.checkType( WDDuree.class );
		if( d != null )
		{
			return new WDReel( (double) millis / d.millis );
		}
		return new WDDuree( Math.round( millis / operande.getDouble() ) );
	}

	@Override
	public WDObjet opMoinsUnaire()
	{
		return new WDDuree( -millis );
	}

	@Override
	public WDObjet getProp( EWDPropriete propriete )
	{
		// EnumOrdinalMaps turns the property into a case number. Cases 1 to 5 return the signed
		// days, hours, minutes, seconds and milliseconds, and any other property goes to the base
		// class.
		switch( EnumOrdinalMaps.propertyOrdinals[propriete.ordinal()] )
		{
			case 1:
				return new WDEntier4( getDays() );
			case 2:
				return new WDEntier4( getHours() );
			case 3:
				return new WDEntier4( getMinutes() );
			case 4:
				return new WDEntier4( getSeconds() );
			case 5:
				return new WDEntier4( getMilliseconds() );
			default:
				return super.getProp( propriete );
		}
	}

	@Override
	public void setProp( EWDPropriete propriete, WDObjet valeur )
	{
		// Each case adds the difference between the new value and the current part, leaving the
		// other parts as they were. On 1 h 30, setting hours to 3 gives 3 h 30. Values past a
		// unit's range carry over, so setting minutes to 90 gives 2 h 30.
		long v = valeur.getLong();
		switch( EnumOrdinalMaps.propertyOrdinals[propriete.ordinal()] )
		{
			case 1:
				millis += ( v - getDays() ) * DateUnit.DAY.getMillis();
				break;
			case 2:
				millis += ( v - getHours() ) * DateUnit.HOUR.getMillis();
				break;
			case 3:
				millis += ( v - getMinutes() ) * DateUnit.MINUTE.getMillis();
				break;
			case 4:
				millis += ( v - getSeconds() ) * DateUnit.SECOND.getMillis();
				break;
			case 5:
				millis += v - getMilliseconds();
				break;
			default:
				super.setProp( propriete, valeur );
		}
	}
}
