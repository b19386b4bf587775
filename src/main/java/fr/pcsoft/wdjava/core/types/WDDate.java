package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

import fr.pcsoft.wdjava.core.utils.CalendarDate;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date (jour, mois, année), de forme chaîne "AAAAMMJJ". Une nouvelle date vaut la date du jour.
 * <p>
 * En nombre, une date vaut son numéro de jour (1 pour le 01/01/1800) ; date + entier ajoute des jours,
 * date - date donne une durée.
 */
public class WDDate extends WDBaseType implements DateConstants
{
	private static final long JOUR_1800 = daysFromCivil( 1799, 12, 31 );

	protected int annee;

	protected int mois;

	protected int jour;

	public WDDate()
	{
		Calendar c = Calendar.getInstance();
		annee = c.get( Calendar.YEAR );
		mois = c.get( Calendar.MONTH ) + 1;
		jour = c.get( Calendar.DAY_OF_MONTH );
	}

	public WDDate( int annee, int mois, int jour )
	{
		this.annee = annee;
		this.mois = mois;
		this.jour = jour;
	}

	/**
	 * Date de numéro de jour donné (1 pour le 01/01/1800).
	 */
	public WDDate( int numeroJour )
	{
		setJourNumero( numeroJour );
	}

	public WDDate( String valeur )
	{
		setValeur( valeur );
	}

	public WDDate( WDObjet valeur )
	{
		setValeur( valeur );
	}

	/* Calendrier grégorien proleptique : jours depuis le 01/01/1970. */

	static long daysFromCivil( int y, int m, int d )
	{
		y -= m <= 2 ? 1 : 0;
		long era = ( y >= 0 ? y : y - 399 ) / 400;
		long yoe = y - era * 400;
		long doy = ( 153 * ( m + ( m > 2 ? -3 : 9 ) ) + 2 ) / 5 + d - 1;
		long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		return era * 146097 + doe - 719468;
	}

	/**
	 * Année, mois, jour du jour donné (jours depuis le 01/01/1970).
	 */
	static int[] civilFromDays( long z )
	{
		z += 719468;
		long era = ( z >= 0 ? z : z - 146096 ) / 146097;
		long doe = z - era * 146097;
		long yoe = ( doe - doe / 1460 + doe / 36524 - doe / 146096 ) / 365;
		long y = yoe + era * 400;
		long doy = doe - ( 365 * yoe + yoe / 4 - yoe / 100 );
		long mp = ( 5 * doy + 2 ) / 153;
		long d = doy - ( 153 * mp + 2 ) / 5 + 1;
		long m = mp + ( mp < 10 ? 3 : -9 );
		return new int[] { (int) ( y + ( m <= 2 ? 1 : 0 ) ), (int) m, (int) d };
	}

	static int nbJoursMois( int annee, int mois )
	{
		return new GregorianCalendar( annee, mois - 1, 1 ).getActualMaximum( Calendar.DAY_OF_MONTH );
	}

	static String zeros( long v, int taille )
	{
		StringBuilder sb = new StringBuilder( String.valueOf( v ) );
		while( sb.length() < taille )
		{
			sb.insert( 0, '0' );
		}
		return sb.toString();
	}

	/**
	 * Lit une date "AAAAMMJJ" (les caractères suivants, s'il y en a, sont ignorés).
	 */
	void lireChaine( String s )
	{
		String t = s.trim();
		if( t.isEmpty() )
		{
			annee = mois = jour = 0;
			return;
		}
		if( t.length() < 8 )
		{
			throw new NumberFormatException( s );
		}
		annee = Integer.parseInt( t.substring( 0, 4 ) );
		mois = Integer.parseInt( t.substring( 4, 6 ) );
		jour = Integer.parseInt( t.substring( 6, 8 ) );
	}

	void setJourNumero( long numero )
	{
		int[] c = civilFromDays( numero + JOUR_1800 );
		annee = c[0];
		mois = c[1];
		jour = c[2];
	}

	@Override
	public String getNomType()
	{
		return "Date";
	}

	@Override
	public int getTypeVar()
	{
		return 24;
	}

	@Override
	public boolean isDate()
	{
		return true;
	}

	public int getYear()
	{
		return annee;
	}

	public int getMonth()
	{
		return mois;
	}

	public int getDay()
	{
		return jour;
	}

	/**
	 * Vrai pour une date vide (aucune date).
	 */
	public boolean isVide()
	{
		return annee == 0 && mois == 0 && jour == 0;
	}

	/**
	 * Vrai si la date existe dans le calendrier.
	 */
	public boolean isValid()
	{
		return annee > 0 && mois >= 1 && mois <= 12 && jour >= 1 && jour <= nbJoursMois( annee, mois );
	}

	/**
	 * Vérifie la date ; une date invalide lève NumberFormatException.
	 */
	public void checkValue( boolean calendrierLocal )
	{
		if( !isValid() )
		{
			throw new NumberFormatException( getString() );
		}
	}

	/**
	 * Jour de la semaine : 1 pour lundi ... 7 pour dimanche.
	 */
	public int getDayOfWeek()
	{
		long n = daysFromCivil( annee, mois, jour );
		// le 01/01/1970 était un jeudi
		return (int) ( ( ( n + 3 ) % 7 + 7 ) % 7 ) + 1;
	}

	/**
	 * Numéro du jour (1 pour le 01/01/1800).
	 */
	public long toLong()
	{
		return daysFromCivil( annee, mois, jour ) - JOUR_1800;
	}

	/**
	 * Instant de minuit (heure locale) de cette date, en millisecondes depuis le 01/01/1970.
	 */
	@Override
	public long getTimeMillis()
	{
		return new GregorianCalendar( annee, mois - 1, jour ).getTimeInMillis();
	}

	/**
	 * Date au format ISO "AAAA-MM-JJ".
	 */
	public String toIsoString()
	{
		return zeros( annee, 4 ) + "-" + zeros( mois, 2 ) + "-" + zeros( jour, 2 );
	}

	@Override
	public String getString()
	{
		return isVide() ? "" : zeros( annee, 4 ) + zeros( mois, 2 ) + zeros( jour, 2 );
	}

	@Override
	public String getDate()
	{
		return getString();
	}

	@Override
	public String getDateHeure()
	{
		return isVide() ? "" : getString() + "000000000";
	}

	@Override
	public long getLong()
	{
		return toLong();
	}

	@Override
	public double getDouble()
	{
		return toLong();
	}

	@Override
	public boolean getBoolean()
	{
		return !isVide();
	}

	@Override
	public void setValeur( WDObjet v )
	{
		WDDate d = v.checkType( WDDate.class );
		if( d != null )
		{
			annee = d.annee;
			mois = d.mois;
			jour = d.jour;
			return;
		}
		WDDateHeure dh = v.checkType( WDDateHeure.class );
		if( dh != null )
		{
			annee = dh.getYear();
			mois = dh.getMonth();
			jour = dh.getDay();
			return;
		}
		if( v.isNumerique() )
		{
			setJourNumero( v.getLong() );
			return;
		}
		setValeur( v.getString() );
	}

	@Override
	public void setValeur( String v )
	{
		try
		{
			lireChaine( v );
		}
		catch( NumberFormatException e )
		{
			erreurConversion( getNomType() );
		}
	}

	@Override
	public void setValeur( int v )
	{
		setJourNumero( v );
	}

	@Override
	public void setValeur( long v )
	{
		setJourNumero( v );
	}

	@Override
	public void razVariable()
	{
		WDDate d = new WDDate();
		setValeur( d );
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		if( operande.isNull() )
		{
			return isVide() ? 0 : 1;
		}
		WDDate d = operande.checkType( WDDate.class );
		if( d == null )
		{
			WDDateHeure dh = operande.checkType( WDDateHeure.class );
			if( dh != null )
			{
				d = new WDDate( dh.getYear(), dh.getMonth(), dh.getDay() );
			}
		}
		if( d != null )
		{
			return getString().compareTo( d.getString() );
		}
		if( operande.isNumerique() )
		{
			return Long.compare( toLong(), operande.getLong() );
		}
		String s = operande.getString();
		return getString().compareTo( s.length() > 8 ? s.substring( 0, 8 ) : s );
	}

	@Override
	public WDBaseType opPlus( WDObjet operande )
	{
		WDDuree duree = operande.checkType( WDDuree.class );
		long jours = duree != null ? duree.getTimeMillis() / DateUnit.DAY.getMillis() : operande.getLong();
		WDDate resultat = new WDDate();
		resultat.setJourNumero( toLong() + jours );
		return resultat;
	}

	@Override
	public WDObjet opMoins( WDObjet operande )
	{
		WDDate d = operande.checkType( WDDate.class );
		if( d != null )
		{
			return new WDDuree( ( toLong() - d.toLong() ) * DateUnit.DAY.getMillis() );
		}
		WDDuree duree = operande.checkType( WDDuree.class );
		long jours = duree != null ? duree.getTimeMillis() / DateUnit.DAY.getMillis() : operande.getLong();
		WDDate resultat = new WDDate();
		resultat.setJourNumero( toLong() - jours );
		return resultat;
	}

	@Override
	public WDObjet getProp( EWDPropriete propriete )
	{
		switch( propriete )
		{
			case PROP_JOUR:
				return new WDEntier4( jour );
			case PROP_MOIS:
				return new WDEntier4( mois );
			default:
				return super.getProp( propriete );
		}
	}

	@Override
	public void setProp( EWDPropriete propriete, WDObjet valeur )
	{
		switch( propriete )
		{
			case PROP_JOUR:
				jour = valeur.getInt();
				break;
			case PROP_MOIS:
				mois = valeur.getInt();
				break;
			default:
				super.setProp( propriete, valeur );
		}
	}

	@Override
	public void opIncProp( EWDPropriete propriete, WDObjet valeur )
	{
		switch( propriete )
		{
			case PROP_JOUR:
				setJourNumero( toLong() + valeur.getLong() );
				break;
			case PROP_MOIS:
				int m = annee * 12 + ( mois - 1 ) + valeur.getInt();
				annee = Math.floorDiv( m, 12 );
				mois = Math.floorMod( m, 12 ) + 1;
				jour = Math.min( jour, nbJoursMois( annee, mois ) );
				break;
			default:
				super.opIncProp( propriete, valeur );
		}
	}

	@Override
	public void opDecProp( EWDPropriete propriete, WDObjet valeur )
	{
		opIncProp( propriete, valeur.opMoinsUnaire() );
	}

	public void setYear( int annee )
	{
		this.annee = annee;
	}

	public void setMonth( int mois )
	{
		this.mois = mois;
	}

	public void setDay( int jour )
	{
		this.jour = jour;
	}

	/**
	 * Reprend le jour d'une date du calendrier.
	 */
	public void setDate( CalendarDate date )
	{
		annee = date.getYear();
		mois = date.getMonth();
		jour = date.getDay();
	}

	public String getYearString()
	{
		return zeros( annee, 4 );
	}

	public String getMonthString()
	{
		return zeros( mois, 2 );
	}

	public String getDayString()
	{
		return zeros( jour, 2 );
	}

	private static String majuscule( String s )
	{
		return s.isEmpty() ? s : Character.toUpperCase( s.charAt( 0 ) ) + s.substring( 1 );
	}

	/**
	 * Nom du jour de la semaine, dans la langue de l'appareil.
	 */
	public String getDayName()
	{
		return majuscule( DateFormatSymbols.getInstance().getWeekdays()[getDayOfWeek() % 7 + 1] );
	}

	public String getShortDayName()
	{
		return majuscule( DateFormatSymbols.getInstance().getShortWeekdays()[getDayOfWeek() % 7 + 1] );
	}

	/**
	 * Nom du mois, dans la langue de l'appareil.
	 */
	public String getMonthName()
	{
		return mois >= 1 && mois <= 12 ? majuscule( DateFormatSymbols.getInstance().getMonths()[mois - 1] ) : "";
	}

	public String getShortMonthName()
	{
		return mois >= 1 && mois <= 12 ? majuscule( DateFormatSymbols.getInstance().getShortMonths()[mois - 1] ) : "";
	}

	public boolean isLeapYear()
	{
		return new GregorianCalendar().isLeapYear( annee );
	}

	public int getDaysInMonth()
	{
		return nbJoursMois( annee, mois );
	}

	public void addDays( int jours )
	{
		setJourNumero( toLong() + jours );
	}

	public void addMonths( int nbMois )
	{
		opIncProp( EWDPropriete.PROP_MOIS, new WDEntier4( nbMois ) );
	}

	/**
	 * Instant de minuit de cette date dans le calendrier donné (fuseau compris).
	 */
	public long getTimeInMillis( Calendar calendrier )
	{
		Calendar c = (Calendar) calendrier.clone();
		c.clear();
		c.set( annee, mois - 1, jour, 0, 0, 0 );
		return c.getTimeInMillis();
	}

	/**
	 * Numéro du jour ; une date n'a pas de fuseau horaire, c'est le même qu'en heure locale.
	 */
	public int getIntUTC()
	{
		return (int) toLong();
	}

	/**
	 * Rien à recalculer : jour de la semaine et noms se déduisent de la date à chaque lecture.
	 */
	public void refresh( boolean calendrierLocal )
	{
	}
}
