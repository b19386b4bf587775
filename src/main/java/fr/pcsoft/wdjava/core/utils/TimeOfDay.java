package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

/**
 * Représente une heure de la journée (sans date).
 * Stockage compact sur 4 octets : HMS packés
 * (maximum : 23:59:59).
 */
public class TimeOfDay implements Comparable
{
	/**
	 * Valeur représentant minuit (00:00:00).
	 */
	public static final TimeOfDay MIDNIGHT    = new TimeOfDay(0,0,0);
	/**
	 * Valeur représentant la fin de la journée (23:59:59).
	 */
	public static final TimeOfDay END_OF_DAY = new TimeOfDay(23,59,59);

	/**
	 * Valeur packée contenant l'heure, minute et seconde.
	 * Encodage : [SS(16)][MM(8)][HH(8)]
	 */
	private int packed = 0;

	// Helpers d'extraction
	public final byte getHours()   { return (byte)(packed & 0xFF); }
	public final byte getMinutes() { return (byte)((packed >> 8) & 0xFF); }
	public final short getSeconds()   { return (short)((packed >> 16) & 0xFFFF); }

	/**
	 * Encode les heure, minute et seconde en une TOD.  
	 * @param nHeures	Les heures (0 à 23).
	 * @param nMinutes	Les minutes (0 à 59 par défaut).
	 * @param nSecondes	Les secondes (0 à 59 par défaut).
	 */
	public TimeOfDay(int nHeures, int nMinutes, int nSecondes)
	{
		// Packer les valeurs dans un seul entier
		this.packed = (nHeures & 0xFF) |
						((nMinutes & 0xFF) << 8) |
						((nSecondes & 0xFFFF) << 16);
	}

	/**
	 * Encode les minutes en une TOD.
	 * @param nMinutes	Les minutes en entier (0 à 1440 = minuit).
	 */
	public TimeOfDay(int nMinutes)
	{
		if (nMinutes >= 1440) {
			// 23:59:59 ou 00:00:00 (minuit)
			this.packed = (nMinutes == 1440) ? 0 : 3881751;
		} else {
			// Calcul des heures et minutes
			byte nHeures = (byte)(nMinutes / 60);
			byte nMinutesRestantes = (byte)(nMinutes % 60);
			this.packed = (nHeures & 0xFF) | ((nMinutesRestantes & 0xFF) << 8);
		}
	}

	public TimeOfDay()
	{
	}

	/**
	 * Retourne la représentation de la TimeOfDay au format : HHMMSS.
	 * @return {@link String}
	 */
	public final String format()
	{	
		StringBuilder sb = new StringBuilder(6);
		sb.append(ValueConverter.padLeft(getHours(),2));
		sb.append(ValueConverter.padLeft(getMinutes(),2));
		sb.append(ValueConverter.padLeft(getSeconds(),2));
		return sb.toString();
	}
	
	/**
	 * Parse une chaîne de caractères sous forme "hms" et retourne l'heure correcpondante.
	 * @param sHeure	La chaîne de caractères de l'heure valide au format hms.
	 * @return {@link TimeOfDay}
	 */
	public static final TimeOfDay parse(String sHeure)
	{
		int nHeures = 0;
		int nMinutes = 0;
		int nSecondes = 0;
		int nTailleHeure = sHeure!=null?sHeure.length():0;
		try 
		{
			if(nTailleHeure >= 6)
			{
				nHeures = ValueConverter.parseInt(sHeure.substring(0, 2));
				nMinutes = ValueConverter.parseInt(sHeure.substring(2, 4));
				nSecondes = ValueConverter.parseInt(sHeure.substring(4));	
			}
			else
			{
				if(nTailleHeure >= 4)
				{
					nHeures = ValueConverter.parseInt(sHeure.substring(0, 2));
					nMinutes = ValueConverter.parseInt(sHeure.substring(2));
				}
				else
				{
					if(nTailleHeure >= 2)
					{
						nHeures = ValueConverter.parseInt(sHeure);
					}
					else
					{
						// On n'a pas réussi à décoder le format 
						return null;
					}
				}
			}
			if(nHeures < 0 || nHeures > 23 || nMinutes < 0 || nMinutes > 59 || nSecondes < 0 || nSecondes > 59)
			{
				throw new IllegalArgumentException();
			}
		} 
		catch (IllegalArgumentException e) 
		{
			throw e;
		}
		return new TimeOfDay(nHeures, nMinutes, nSecondes);
	}
	
	@Override
	public int hashCode()
	{
		return packed;
	}

	@Override
	public boolean equals(Object obj)
	{
		try 
		{
			if(obj instanceof TimeOfDay)
			{
				return isEqualTo((TimeOfDay)obj);
			}
		} 
		catch (IllegalArgumentException e) 
		{
			throw e;
		}
		return super.equals(obj);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append((int)getHours());
		sb.append(":");
		sb.append((int)getMinutes());
		sb.append(":");
		sb.append((int)getSeconds());
		return sb.toString();
	}
	
	/**
	 * Compare cet Time Of Day avec un autre Time Of Day.
	 * @param tod	Le Time Of Day à comparer.
	 * @return {@link Boolean} : true si les deux Time Of Day sont égaux, sinon false.
	 */
	public boolean isEqualTo(TimeOfDay tod)
	{
		if(tod==null)
			return false;
		try
		{
			if(getSeconds()==tod.getSeconds())
			{
				if(getMinutes()==tod.getMinutes())
				{
					return (getHours()==tod.getHours());
				}
			}
		}
		catch (IllegalArgumentException e)
		{
			throw e;
		}
		return false;
	}

	/**
	 * Compare cet Time Of Day avec un autre Time Of Day.
	 * @param tod	Le Time Of Day à comparer.
	 * @return {@link Boolean} : true si ce Time Of Day est plus tard que l'autre Time Of Day, sinon false.
	 */
	public boolean isAfter(TimeOfDay tod)
	{
		byte curHour = getHours(), otherHour = tod.getHours();
		byte curMin  = getMinutes(),  otherMin  = tod.getMinutes();
		
		// Comparaison heure, puis minute, puis seconde
		if (curHour > otherHour) return true;
		if (curHour < otherHour) return false;
		if (curMin > otherMin)  return true;
		if (curMin < otherMin)  return false;
		return getSeconds() > tod.getSeconds();
	}

	/**
	 * Compare cet Time Of Day avec un autre Time Of Day.
	 * @param tod	Le Time Of Day à comparer.
	 * @return {@link Boolean} : true si ce Time Of Day est égal ou plus tard que l'autre Time Of Day, sinon false.
	 */
	public boolean isAfterOrEqual(TimeOfDay tod)
	{
		byte curHour = getHours(), otherHour = tod.getHours();
		byte curMin  = getMinutes(),  otherMin  = tod.getMinutes();
		if (curHour > otherHour) return true;
		if (curHour < otherHour) return false;
		if (curMin > otherMin)  return true;
		if (curMin < otherMin)  return false;
		return getSeconds() >= tod.getSeconds();
	}


	/**
	 * Compare cet Time Of Day avec un autre Time Of Day.
	 * @param tod	Le Time Of Day à comparer.
	 * @return {@link Boolean} : true si ce Time Of Day est plus tôt que l'autre Time Of Day, sinon false.
	 */
	public boolean isBefore(TimeOfDay tod)
	{
		return !isAfterOrEqual(tod);
	}


	/**
	 * Compare cet Time Of Day avec un autre Time Of Day.
	 * @param tod	Le Time Of Day à comparer.
	 * @return {@link Boolean} : true si ce Time Of Day est égal ou plus tôt que l'autre Time Of Day, sinon false.
	 */
	public boolean isNotAfter(TimeOfDay tod)
	{
		return !isAfter(tod);
	}

	/**
	 * Fournit le nombre de minutes entre cet Time Of Day et un autre Time Of Day.
	 * @param tod	Le Time Of Day à comparer.
	 * @return {@link Integer} : Le nombre de minutes depuis la tod.
	 */
	public final int minutesSince(TimeOfDay tod)
	{
		return totalMinutes() - tod.totalMinutes();
	}

	/**
	 * Fournit le nombre de minutes entre cet Time Of Day et minuit (00:00:00).
	 * @return {@link int} : Le nombre de minutes depuis minuit.
	 */
	public final int totalMinutes()
	{
		return getHours() * 60 + getMinutes();
	}

	@Override
	public int compareTo(Object anotherObject)
	{
		return compareTime((TimeOfDay) anotherObject);
	}

	/**
	 * Compare cet Time Of Day avec un autre Time Of Day.
	 * @param tod	Le Time Of Day à comparer.
	 * @return {@link Integer} : 0 si les deux Time Of Day sont égaux, >0 si ce Time Of Day est plus tard et <0 sinon.
	 */
	public int compareTime(TimeOfDay tod)
	{
		if (isAfter(tod))
		{
			return 1;
		}
		return isEqualTo(tod)?0:-1;
	}
}
