package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date (journée entière) ou date-heure d'une propriété iCalendar. Une date-heure est soit une heure locale
 * (interprétée dans le fuseau du paramètre TZID), soit une heure UTC (suffixe Z).
 */
final class DateValue {
	private final int year, month, day, hour, minute, second;
	private final boolean time;
	private final boolean utc;

	DateValue(int year,int month,int day) {
		this(year,month,day,0,0,0,false,false);
	}

	DateValue(int year,int month,int day,int hour,int minute,int second,boolean time,boolean utc) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.time = time;
		this.utc = utc;
	}

	/**
	 * Heure locale (fuseau par défaut) de l'instant donné.
	 */
	DateValue(Date date) {
		final Calendar c = new GregorianCalendar();
		c.setTime(date);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
		time = true;
		utc = false;
	}

	/**
	 * Heure locale d'une date-heure WLangage.
	 */
	DateValue(WDDateHeure dateHeure) {
		this(dateHeure.getYear(),dateHeure.getMonth(),dateHeure.getDay(),dateHeure.getHour(),dateHeure.getMinute(),
				dateHeure.getSecond(),true,false);
	}

	boolean hasTime() {
		return time;
	}

	boolean isUtc() {
		return utc;
	}

	int getYear() {
		return year;
	}

	int getMonth() {
		return month;
	}

	int getDay() {
		return day;
	}

	int getHour() {
		return hour;
	}

	int getMinute() {
		return minute;
	}

	int getSecond() {
		return second;
	}

	/**
	 * @param timeZone fuseau d'une heure locale (celui du paramètre TZID, sinon le fuseau par défaut)
	 * @return la date-heure WLangage (AAAAMMJJHHMMSS) dans le fuseau par défaut du téléphone
	 */
	String inTimeZone(TimeZone timeZone) {
		if(!time) {
			return String.format(Locale.ROOT,"%04d%02d%02d000000",year,month,day);
		}
		final Calendar source = new GregorianCalendar(utc ? TimeZone.getTimeZone("UTC") : timeZone);
		source.clear();
		source.set(year,month - 1,day,hour,minute,second);
		final Calendar local = new GregorianCalendar();
		local.setTimeInMillis(source.getTimeInMillis());
		return String.format(Locale.ROOT,"%04d%02d%02d%02d%02d%02d",local.get(Calendar.YEAR),local.get(Calendar.MONTH) + 1,
				local.get(Calendar.DAY_OF_MONTH),local.get(Calendar.HOUR_OF_DAY),local.get(Calendar.MINUTE),local.get(Calendar.SECOND));
	}
}
