package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarDate implements Comparable
{
	/**
	 * Permet de garder le résultat caché de l'initialisation du jour.
	 */
	private static CalendarDate cachedToday = null;


	/**
	 * Moment (en ms depuis 1970), correspondant à l'appel du dernier today() pour lequel la dernière date a été retournée.
	 */
	private static long cacheTime = 0;

	/**
	 * Contient la date : jour du mois (bits 0-7), mois (bits 8-15), année (bits 16-31), jour de la semaine (bits 32-39),
	 * semaine du mois (bits 40-47) et indicateur de jour spécial (bits 48-55, 0=inconnu, 1=Non, 2=Oui).
	 */
	private long packedDate = 0;

	public int compareDays(CalendarDate date)
	{
		if (isAfter(date))
			return 1;
		else if (isSameDay(date))
			return 0;
		else
			return -1;
	}

	@Override
	public int compareTo(Object arg0)
	{
		return compareDays((CalendarDate)arg0);
	}

	public CalendarDate(Calendar CurDate)
	{
		int curDay = CurDate.get(Calendar.DAY_OF_MONTH);
		packedDate |= curDay;
		packedDate |= ((DateTimeFormatUtils.getNextIndex(CurDate.get(Calendar.MONTH)) & 255L) << 8);
		packedDate |= ((0xFFFF & CurDate.get(Calendar.YEAR)) << 16);
		packedDate |= ((DateTimeFormatUtils.toMondayBasedDay(CurDate.get(Calendar.DAY_OF_WEEK)) & 255L) << 32);
		packedDate |= ((byte)Math.ceil(curDay/7d) & 255L) << 40L;
	}

	private CalendarDate(byte dayOfMonth, byte monthOfYear, short year)
	{
		packedDate |= dayOfMonth;
		packedDate |= ((monthOfYear & 255L) << 8);
		packedDate |= ((0xFFFF & year) << 16);
	}

	public CalendarDate(WDDate wd)
	{
		this((byte)wd.getDay(), (byte)wd.getMonth(), (short)wd.getYear());
		byte week = (byte)Math.ceil(wd.getDay() / 7d);
		packedDate |= ((wd.getDayOfWeek() & 255L) << 32) | ((week & 255L) << 40);
	}

	/**
	 * Permet de créer un objet date à partir de la date actuelle (mis en cache pendant une minute).
	 * @return l'objet représentant le jour actuel.
	 */
	public static final CalendarDate today()
	{
		long current = System.currentTimeMillis();
		if(cachedToday==null || current-cacheTime>60000)
		{
			GregorianCalendar cal = ValueConverter.getFrenchCalendar();
			cal.setTimeInMillis(current);
			cachedToday = new CalendarDate(cal);
			cacheTime = current;
		}

		return cachedToday;
	}

	public final short getYear()
	{
		return (short)((packedDate >> 16) & 0xFFFF);
	}

	public final byte getDay()
	{
		return (byte)(packedDate & 255);
	}

	public final byte getMonth()
	{
		return (byte)((packedDate >> 8) & 255);
	}

	public final byte getWeekOfMonth()
	{
		return (byte)((packedDate >> 40L) & 255L);
	}

	public final byte getDayOfWeek()
	{
		return (byte)((packedDate >> 32) & 255);
	}

	/**
	 * Détermine si la date correspond à un samedi.
	 * @return "true" si la date courante est samedi
	 */
	public boolean isSaturday()
	{
		return getDayOfWeek()==6;
	}

	/**
	 * @return true if the date is a Sunday (days are numbered from 1 for Monday)
	 */
	public boolean isSunday()
	{
		return getDayOfWeek()==7;
	}

	/**
	 * Détermine si la date correspond à un vendredi.
	 * @return "true" si la date courante est vendredi
	 */
	public boolean isFriday()
	{
		return(getDayOfWeek()==5);
	}

	/**
	 * Tests whether this instant is after the specified instant.
	 * @param when the instant to which this instant is to be compared
	 * @return true if and only if this instant is after the instant represented by the argument Object
	 */
	public boolean isAfter(CalendarDate when)
	{
		short y = getYear();
		byte m = getMonth();

		return y > when.getYear() || (y == when.getYear() && (m > when.getMonth() || (m == when.getMonth() && getDay() > when.getDay())));
	}

	/**
	 * @return true if method is called on the same day as the argument
	 */
	public boolean isSameDay(CalendarDate when)
	{
		if(when==null)
			return false;

		return (getDay() == when.getDay() && getMonth() == when.getMonth() && getYear() == when.getYear());
	}

	@Override
	public String toString()
	{
		return (int)getDay()+"/"+(int)getMonth()+"/"+(int)getYear();
	}

	/**
	 * Copie la date contenue dans l'objet dans le {@link Calendar} passé en paramètre du système.
	 */
	public final void fillCalendar(Calendar toHost)
	{
		toHost.set(getYear(),DateTimeFormatUtils.getPreviousIndex(getMonth()),getDay());
	}

	public final boolean isSpecialDay()
	{
		byte specialIdx = (byte)((packedDate >> 48) & 255);
		if(specialIdx == 0)
		{
			specialIdx = DateRuleSet.matchesAny(this) ? (byte)2 : (byte)1;
			packedDate |= ((specialIdx & 255L) << 48);
		}
		return specialIdx == 2;
	}

	@Override
	public int hashCode()
	{
		int hashCode = (getDay() & 255);
		hashCode |= ((getMonth() & 255) << 8);
		hashCode |= ((getYear() & 0xFFFF) << 16);


		return hashCode;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof CalendarDate)
			return this.isSameDay((CalendarDate)obj);
		else
			return super.equals(obj);
	}

	public String toIsoString()
	{
		StringBuffer buf = new StringBuffer(8);
		buf.append(ValueConverter.padLeft(getYear(), 4));
		buf.append(ValueConverter.padLeft(getMonth(), 2));
		buf.append(ValueConverter.padLeft(getDay(), 2));
		return buf.toString();
	}

    public final boolean isWithin(final CalendarDate start, final CalendarDate end)
    {
        return (start != null && start.isAfter(this)) || (end != null && this.isAfter(end));
    }
}
