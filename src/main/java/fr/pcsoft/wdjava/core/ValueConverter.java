/*
 * Static helpers convert runtime values between text, bytes, numbers, dates, times and durations,
 * and map type codes and classes to localized labels. Charset names, message keys, date patterns,
 * regular expressions and fallback values are read by index from the STRINGS table, which is built
 * at class initialisation. Date work goes through per-thread calendars and SimpleDateFormat
 * instances created lazily in ThreadLocal fields, so all calls on one thread share and mutate the
 * same instance and must reset it, as the shown methods do with clear() or by restoring the time
 * zone. The numeric parsers stop quietly at the first unexpected character, and the date, time and
 * duration readers are built on them, so malformed input mostly gives zeros or an empty string
 * rather than an exception. Day codes count 1800-01-01 as day 1, and toJulianDay and fromJulianDay
 * convert in each direction.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.poo.ClassNameResolver;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueConverter {

	/**
	 * Values the class reads by index: charset names, message keys, date patterns, regular
	 * expressions and fallback results. Each entry is produced at class initialisation by passing
	 * its source through toXorChars and then decryptChars. Reordering entries changes what every
	 * STRINGS[n] reference in the class means.
	 */
	private static final String[] STRINGS = { decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars("")) };

	/**
	 * The ThreadLocal holder is created on first use by its getter, and each thread then gets its
	 * own instance. That is needed because GregorianCalendar and SimpleDateFormat hold mutable
	 * state. All calls on one thread share that instance, so every user must reset its fields or
	 * zone.
	 */
	private static ThreadLocal<GregorianCalendar>	caldCalendar	= null;
	private static ThreadLocal<GregorianCalendar>	caldUtcCalendar	= null;
	private static ThreadLocal<SimpleDateFormat>	caldDateFormat	= null;
	/**
	 * Compiled regular expressions are cached on first use by the three pattern getters. One
	 * compiled Pattern serves all threads, and each caller creates its own Matcher.
	 */
	private static Pattern							cpatDate		= null;
	private static Pattern							cpatTime		= null;
	private static Pattern							cpatDateTime	= null;
	private static ThreadLocal<SimpleDateFormat>	caldTZFormat	= null;
	private static ThreadLocal<SimpleDateFormat>	caldDFormat		= null;

	/**
	 * Decodes with the application-wide charset; an unknown charset name is handled by the
	 * fallback in decodeString.
	 */
	public static final String decodeDefault(byte[] vabaSource) {
		return decodeString(vabaSource, WDApplicationManager.getInstance().getCharset());
	}

	/**
	 * Encodes with the application-wide charset, with the same fallback as encodeString.
	 */
	public static final byte[] encodeDefault(String vsChaine) {
		return encodeString(vsChaine, WDApplicationManager.getInstance().getCharset());
	}

	/**
	 * The current call context decides the charset: its flag selects the application charset,
	 * otherwise the fixed STRINGS[2] is used. The same text can therefore give different bytes
	 * from one call context to another.
	 */
	public static final byte[] encodeWithContext(String vsChaine) {
		return encodeString(vsChaine, WDAppelContexte.getContexte().useApplicationCharset()
				? WDApplicationManager.getInstance().getCharset()
				: STRINGS[2]);
	}

	/**
	 * Makes the same charset choice as encodeWithContext, so the two must be changed together.
	 */
	public static final String decodeWithContext(byte[] vabaSource) {
		return decodeString(vabaSource, WDAppelContexte.getContexte().useApplicationCharset()
				? WDApplicationManager.getInstance().getCharset()
				: STRINGS[2]);
	}

	/**
	 * Reads a little-endian float or double from the slice; a 4-byte value is read as a float and
	 * widened to double. The offset and length are checked against the array and only lengths 4
	 * and 8 are accepted, with failures reported through WDErreurManager.raiseError.
	 */
	public static final double readDouble(byte[] vabaSource, int viOffset, int viLongueur) {
		if ((viOffset < 0) || (viOffset + viLongueur > vabaSource.length)) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[111], new String[0]));
		}

		if ((viLongueur != 4) && (viLongueur != 8)) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[112], new String[0]));
		}

		// Example: the bytes 00 00 80 3F at the offset read as the float 1.0 and return 1.0.
		if (viLongueur == 4) {
			return ByteBuffer.wrap(vabaSource, viOffset, viLongueur).order(ByteOrder.LITTLE_ENDIAN)
					.getFloat();
		}
		return ByteBuffer.wrap(vabaSource, viOffset, viLongueur).order(ByteOrder.LITTLE_ENDIAN).getDouble();
	}

	/**
	 * Reads a little-endian signed integer of 1, 2, 4 or 8 bytes and sign-extends it to long. It
	 * applies the same range and length checks as readDouble.
	 */
	public static final long readInteger(byte[] vabaSource, int viOffset, int viLongueur) {
		if ((viOffset < 0) || (viOffset + viLongueur > vabaSource.length)) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[111], new String[0]));
		}

		if ((viLongueur != 1) && (viLongueur != 2) && (viLongueur != 4)
				&& (viLongueur != 8)) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[112], new String[0]));
		}

		switch (viLongueur) {
			case 1:
				// A single byte is returned directly, so 0xFF gives -1 rather than 255; the 2-byte
				// case is sign-extended the same way.
				return vabaSource[viOffset];
			case 2:
				return ByteBuffer.wrap(vabaSource, viOffset, viLongueur).order(ByteOrder.LITTLE_ENDIAN)
						.getShort();
			case 8:
				return ByteBuffer.wrap(vabaSource, viOffset, viLongueur).order(ByteOrder.LITTLE_ENDIAN)
						.getLong();
		}

		// Length 4 is the only accepted length the switch does not handle, so it ends here.
		return ByteBuffer.wrap(vabaSource, viOffset, viLongueur).order(ByteOrder.LITTLE_ENDIAN)
				.getInt();
	}

	/**
	 * Returns true when the text equals STRINGS[107]. Otherwise the leading integer is parsed
	 * leniently and any non-zero value counts as true, so "2abc" is true while "abc" and "" are
	 * false.
	 */
	public static final boolean isTrue(String vsValeur) {
		if (vsValeur.equals(STRINGS[107])) {
			return true;
		}

		return parseInt(vsValeur) != 0;
	}

	/**
	 * Formats with the per-thread formatter built from STRINGS[106]; a null date yields the
	 * fallback STRINGS[3] instead of an exception.
	 */
	public static final String formatDateLocal(Date vjdtValeur) {
		if (vjdtValeur == null) {
			return STRINGS[3];
		}

		return getDateFormat().format(vjdtValeur);
	}

	/**
	 * Passes a null zone, so formatDateInZone formats in whatever zone the per-thread formatter
	 * already has.
	 */
	public static final String formatDateDefault(Date vjdtValeur) {
		return formatDateInZone(vjdtValeur, null);
	}

	/**
	 * Returns the first eight characters of the text that formatIsoDateTime returns;
	 * formatDateShort takes the first six of the same text.
	 */
	public static final String formatCompactDate(Date vjdtValeur) {
		if (vjdtValeur == null) {
			return STRINGS[3];
		}

		return getDateTimeFormat().format(vjdtValeur).substring(0, 8);
	}

	/**
	 * Returns the first fourteen characters of formatDateInZone's output, in the formatter's
	 * current zone.
	 */
	public static final String formatDateSeconds(Date vjdtValeur) {
		return formatDateInZone(vjdtValeur, null).substring(0, 14);
	}

	/**
	 * Builds year-month-dayThour:minute:second.millis from the WDDateHeure's own string getters.
	 * The millisecond part is appended exactly as getMillis returns it, with no padding here.
	 */
	public static final String formatDateTimeIso(WDDateHeure vjdtValeur) {
		StringBuilder tsb = new StringBuilder(23);
		tsb.append(vjdtValeur.getYearString());
		tsb.append('-');
		tsb.append(vjdtValeur.getMonthString());
		tsb.append('-');
		tsb.append(vjdtValeur.getDayString());
		tsb.append('T');
		tsb.append(vjdtValeur.getHourString());

		tsb.append(':');
		tsb.append(vjdtValeur.getMinuteString());

		tsb.append(':');
		tsb.append(vjdtValeur.getSecondString());

		tsb.append('.');
		tsb.append(vjdtValeur.getMillis());
		return tsb.toString();
	}

	/**
	 * Produces the same layout as formatDateTimeIso, from the same getters.
	 */
	public static final String formatDateTimeLong(WDDateHeure vjdtValeur) {
		StringBuilder tsb = new StringBuilder(23);
		tsb.append(vjdtValeur.getYearString());
		tsb.append('-');
		tsb.append(vjdtValeur.getMonthString());
		tsb.append('-');
		tsb.append(vjdtValeur.getDayString());
		tsb.append('T');
		tsb.append(vjdtValeur.getHourString());

		tsb.append(':');
		tsb.append(vjdtValeur.getMinuteString());

		tsb.append(':');
		tsb.append(vjdtValeur.getSecondString());

		tsb.append('.');
		tsb.append(vjdtValeur.getMillis());
		return tsb.toString();
	}

	/**
	 * Appends the hour, minute and second strings, then at most the first two characters of the
	 * millisecond string.
	 */
	public static final String formatTimeShort(WDHeure vtHeure) {
		// Capping the slice at the string's length keeps a short millisecond string such as "5"
		// from breaking substring; "123" gives "12".
		int int1 = Math.min(vtHeure.getMillis().length(), 2);

		StringBuilder tsb = new StringBuilder(11);
		tsb.append(vtHeure.getHourString());
		tsb.append("");
		tsb.append(vtHeure.getMinuteString());
		tsb.append("");
		tsb.append(vtHeure.getSecondString());
		tsb.append("");
		tsb.append(vtHeure.getMillis().substring(0, int1));
		return tsb.toString();
	}

	/**
	 * Builds hour:minute:second.millis, with each part taken from the WDHeure getters unchanged.
	 */
	public static final String formatTimeWithMillis(WDHeure vtHeure) {
		StringBuilder tsb = new StringBuilder(12);
		tsb.append(vtHeure.getHourString());
		tsb.append(':');
		tsb.append(vtHeure.getMinuteString());
		tsb.append(':');
		tsb.append(vtHeure.getSecondString());
		tsb.append('.');
		tsb.append(vtHeure.getMillis());
		return tsb.toString();
	}

	/**
	 * Appends the hour, minute, second and full millisecond strings, in that order.
	 */
	public static final String formatHeure(WDHeure vtHeure) {
		StringBuilder tsb = new StringBuilder(12);
		tsb.append(vtHeure.getHourString());
		tsb.append("");
		tsb.append(vtHeure.getMinuteString());
		tsb.append("");
		tsb.append(vtHeure.getSecondString());
		tsb.append("");
		tsb.append(vtHeure.getMillis());
		return tsb.toString();
	}

	/**
	 * A null date yields STRINGS[20]; otherwise the result is the first six characters of the
	 * per-thread date-time formatter's output.
	 */
	public static final String formatDateShort(Date vjdtValeur) {
		if (vjdtValeur == null) {
			return STRINGS[20];
		}

		return getDateTimeFormat().format(vjdtValeur).substring(0, 6);
	}

	/**
	 * Builds year-month-day from the WDDate string getters; any padding comes from those getters.
	 */
	public static final String formatDateIso(WDDate vdatDate) {
		StringBuilder tsb = new StringBuilder(10);
		tsb.append(vdatDate.getYearString());
		tsb.append('-');
		tsb.append(vdatDate.getMonthString());
		tsb.append('-');
		tsb.append(vdatDate.getDayString());
		return tsb.toString();
	}

	/**
	 * Uses the same layout as formatDateIso.
	 */
	public static final String formatDateSeparated(WDDate vdatDate) {
		StringBuilder tsb = new StringBuilder(10);
		tsb.append(vdatDate.getYearString());
		tsb.append('-');
		tsb.append(vdatDate.getMonthString());
		tsb.append('-');
		tsb.append(vdatDate.getDayString());
		return tsb.toString();
	}

	/**
	 * Puts the day first, then the month, then the year.
	 */
	public static final String formatDateCompact(WDDate vdatDate) {
		return vdatDate.getDayString() + "" + vdatDate.getMonthString() + ""
				+ vdatDate.getYearString();
	}

	/**
	 * Returns the full output of the per-thread formatter built from STRINGS[194]; a null date
	 * gives STRINGS[104].
	 */
	public static final String formatIsoDateTime(Date vjdtValeur) {
		if (vjdtValeur == null) {
			return STRINGS[104];
		}

		return getDateTimeFormat().format(vjdtValeur);
	}

	/**
	 * Formats with the per-thread formatter built from STRINGS[21]; a null date returns
	 * STRINGS[18].
	 */
	public static final String formatDateInZone(Date vjdtDate, TimeZone vtTimeZone) {
		if (vjdtDate == null) {
			return STRINGS[18];
		}

		SimpleDateFormat tDFormat = getTimeZoneFormat();

		// The zone is switched only when a different one is requested. The finally block restores
		// the previous zone even if format throws, so later callers on this thread, including the
		// null-zone callers, still see the formatter's usual zone.
		if ((vtTimeZone != null) && (!tDFormat.getTimeZone().getID().equals(vtTimeZone.getID()))) {
			TimeZone tOldTZ = tDFormat.getTimeZone();

			try {
				tDFormat.setTimeZone(vtTimeZone);
				return tDFormat.format(vjdtDate);
			} finally {
				tDFormat.setTimeZone(tOldTZ);
			}
		}

		return tDFormat.format(vjdtDate);
	}

	// Decodes an obfuscated string constant with a 5-character repeating XOR key.
	private static String decryptChars(char[] vasEncoded) {
		// The passed array is overwritten in place and then wrapped in a new String; interning
		// makes equal table entries share one instance.
		int viEncLength = vasEncoded.length;

		for (int vi = 0; viEncLength > vi; vi++) {
			char vsCurrent = vasEncoded[vi];
			char vcChiffre;

			switch (vi % 5) {
				case 0:
				vcChiffre = 34;
				break;
				case 1:
				vcChiffre = 23;
				break;
				case 2:
				vcChiffre = 24;
				break;
				case 3:
				vcChiffre = 60;
				break;
				default:
				vcChiffre = 48;
			}

			vasEncoded[vi] = (char) (vsCurrent ^ vcChiffre);
		}

		return new String(vasEncoded).intern();
	}

	/**
	 * Only a one-character input has its character XORed with 0x30 before decryptChars runs; empty
	 * and longer inputs pass through unchanged.
	 */
	private static char[] toXorChars(String vsSource) {
		char[] tabTempEnc = vsSource.toCharArray();

		if (tabTempEnc.length == 1) {
			tabTempEnc[0] = (char) (tabTempEnc[0] ^ 0x30);
		}
		return tabTempEnc;
	}

	/**
	 * Creates the ThreadLocal and then this thread's formatter on first use, and returns the same
	 * instance on every later call from the thread. Anyone who changes its zone must therefore
	 * restore it.
	 */
	private static SimpleDateFormat getTimeZoneFormat() {
		if (caldTZFormat == null) {
			caldTZFormat = new ThreadLocal<SimpleDateFormat>();
		}

		SimpleDateFormat vtTimeZone = caldTZFormat.get();

		if (vtTimeZone == null) {
			vtTimeZone = new SimpleDateFormat(STRINGS[21]);
			caldTZFormat.set(vtTimeZone);
		}

		return vtTimeZone;
	}

	/**
	 * Uses the same lazy per-thread scheme with pattern STRINGS[106]; formatDateLocal, and through
	 * it formatDateFromCode, read this instance.
	 */
	private static SimpleDateFormat getDateFormat() {
		if (caldDFormat == null) {
			caldDFormat = new ThreadLocal<SimpleDateFormat>();
		}

		SimpleDateFormat vtTimeZone = caldDFormat.get();

		if (vtTimeZone == null) {
			vtTimeZone = new SimpleDateFormat(STRINGS[106]);
			caldDFormat.set(vtTimeZone);
		}

		return vtTimeZone;
	}

	/**
	 * Uses the same scheme with pattern STRINGS[194]; formatIsoDateTime, formatCompactDate and
	 * formatDateShort all read this one instance.
	 */
	private static SimpleDateFormat getDateTimeFormat() {
		if (caldDateFormat == null) {
			caldDateFormat = new ThreadLocal<SimpleDateFormat>();
		}

		SimpleDateFormat vtTimeZone = caldDateFormat.get();

		if (vtTimeZone == null) {
			vtTimeZone = new SimpleDateFormat(STRINGS[194]);
			caldDateFormat.set(vtTimeZone);
		}

		return vtTimeZone;
	}

	/**
	 * Decodes with the named charset. An unknown name is logged through AssertionReporter, and the
	 * bytes are then decoded with the platform default charset instead of failing.
	 */
	public static final String decodeString(byte[] vabaSource, String enc) {
		try {
			return new String(vabaSource, enc);
		} catch (UnsupportedEncodingException ue) {
			AssertionReporter.logWithCause(STRINGS[109], ue);
			return new String(vabaSource);
		}
	}

	/**
	 * Uses the same fallback as decodeString: the unknown charset name is added to the log message
	 * and the platform default charset is used.
	 */
	public static final byte[] encodeString(String vsChaine, String enc) {
		try {
			return vsChaine.getBytes(enc);
		} catch (UnsupportedEncodingException ue) {
			AssertionReporter.logWithCause(STRINGS[110] + enc, ue);
			return vsChaine.getBytes();
		}
	}

	/**
	 * Returns a per-thread Gregorian calendar with French locale rules, shared by toJulianDay,
	 * fromJulianDay and longToDate. Each of those calls clear() before setting fields, and any new
	 * user must do the same, since fields from earlier calls stay set.
	 */
	public static final GregorianCalendar getFrenchCalendar() {
		if (caldCalendar == null) {
			caldCalendar = new ThreadLocal<GregorianCalendar>();
		}

		GregorianCalendar vcal = caldCalendar.get();

		if (vcal == null) {
			vcal = new GregorianCalendar(Locale.FRANCE);
			caldCalendar.set(vcal);
		}

		return vcal;
	}

	/**
	 * Returns a per-thread calendar in the zone named by STRINGS[12], created on first use in each
	 * thread.
	 */
	public static final GregorianCalendar getUtcCalendar() {
		if (caldUtcCalendar == null) {
			caldUtcCalendar = new ThreadLocal<GregorianCalendar>();
		}

		GregorianCalendar vcal = caldUtcCalendar.get();

		if (vcal == null) {
			vcal = new GregorianCalendar(TimeZone.getTimeZone(STRINGS[12]));
			caldUtcCalendar.set(vcal);
		}

		return vcal;
	}

	/**
	 * Returns one byte: 1 for true and 0 for false.
	 */
	public static byte[] boolToBytes(boolean vbValeur) {
		byte[] laba = new byte[1];
		laba[0] = (vbValeur ? (byte) 1 : 0);
		return laba;
	}

	/**
	 * Splits the int into four bytes, low byte first when little-endian. For example, 0x01020304
	 * gives 04 03 02 01 little-endian and 01 02 03 04 big-endian.
	 */
	public static byte[] intToBytes(int iValeur, boolean vbLittleEndian) {
		if (vbLittleEndian) {
			return new byte[] {
					(byte) iValeur,
					(byte) (iValeur >>> 8),
					(byte) (iValeur >>> 16),
					(byte) (iValeur >>> 24)
			};
		}

		return new byte[] {
				(byte) (iValeur >>> 24),
				(byte) (iValeur >>> 16),
				(byte) (iValeur >>> 8),
				(byte) iValeur
		};
	}

	public static byte[] longToBytes(long lValeur, boolean vbLittleEndian) {
		if (vbLittleEndian) {
			return new byte[] {};
		}

		return new byte[] {};
	}

	public static byte[] doubleToBytes(double value, boolean vbLittleEndian) {
		return longToBytes(Double.doubleToLongBits(value), vbLittleEndian);
	}

	/**
	 * Adds one only to zero or positive values, and returns negatives unchanged: 0 gives 1 and -1
	 * stays -1.
	 */
	public static final int incrementPositive(int viValeur) {
		return (viValeur >= 0) ? (viValeur + 1) : viValeur;
	}

	/**
	 * Subtracts one only from values of at least 1, so 0 and negatives come back unchanged and a
	 * non-negative input never drops below 0: 5 gives 4 and 0 gives 0.
	 */
	public static final int decrementPositive(int viValeur) {
		return (viValeur >= 1) ? (viValeur - 1) : viValeur;
	}

	/**
	 * Turns free text into an identifier-like string. Input that already has the prefix is
	 * returned as is. Otherwise accents are removed, characters are mapped one by one, a leading
	 * digit is overwritten and the prefix is prepended.
	 */
	public static String toIdentifier(String vsIdentifiant, String vsPrefixe) {
		boolean vbAppliquerPrefixe = (!StringUtils.isEmpty(vsPrefixe));

		if (vbAppliquerPrefixe) {
			// This early return leaves already-prefixed input untouched, so calling the method
			// again on its own result changes nothing.
			if (vsIdentifiant.startsWith(vsPrefixe)) {
				return vsIdentifiant;
			}
		}

		String vsSansAccents = StringUtils.removeAccents(vsIdentifiant);
		StringBuilder vValeur = new StringBuilder();
		int viTailleValeur = vsSansAccents.length();

		for (int vi = 0; vi < viTailleValeur; vi++) {
			char vRechercheSeparateur = vsSansAccents.charAt(vi);

			// The listed characters are mapped on every occurrence, so two spaces give two
			// underscores; only the default branch collapses runs.
			switch (vRechercheSeparateur) {
				case ' ':
				case '!':
				case '#':
				case '_':
				case '\u00b0':
				vValeur.append('_');
				break;
				case '$':
				vValeur.append('S');
				break;
				case '.':
				vValeur.append('.');
				break;
				case '@':
				vValeur.append('A');
				break;
				// Example, on the accent-stripped text: "a--b" gives "a_b", "-a" gives "a" and
				// "a-" gives "a", because an unlisted character becomes '_' only when it is not
				// first, not last and not right after another '_'.
				default:
				if (Character.isLetterOrDigit(vRechercheSeparateur)) {
					vValeur.append(vRechercheSeparateur);
				} else if (vi > 0) {
					// a single separator between two parts, never at the end
					if ((vValeur.length() == 0) || (vValeur.charAt(vValeur.length() - 1) != '_')) {
						if (vi < viTailleValeur - 1) {
							vValeur.append('_');
						}
					}
				}
			}
		}

		String vs;

		// If every character was dropped, only the prefix, or an empty string, is returned.
		if (vValeur.length() == 0) {
			vs = "";
		} else {
			char vcPremierCaractere = vValeur.charAt(0);

			// A leading digit is replaced rather than prefixed, so "1abc" becomes "_abc" with the
			// same length.
			if (Character.isDigit(vcPremierCaractere)) {
				vValeur.setCharAt(0, '_');
			} else if (vbAppliquerPrefixe && vsPrefixe.equals(STRINGS[108])) {
				vValeur.setCharAt(0, Character.toLowerCase(vcPremierCaractere));
			}
			vs = vValeur.toString();
		}

		return vbAppliquerPrefixe ? vsPrefixe + vs : vs;
	}

	/**
	 * A null object gives 0. A WDDuree gives its total in the requested unit, truncated to int,
	 * and any other object falls back to its own getInt.
	 */
	public static final int getIntFromDuree(WDObjet wdObj, DateUnit vUnite) {
		if (wdObj == null) {
			return 0;
		}
		WDDuree vDuree = wdObj.checkType(WDDuree.class);
		return (vDuree != null) ? ((int) vDuree.getTotal(vUnite)) : wdObj.getInt();
	}

	/**
	 * When the object's value already is a duration, that same object is returned, so changing the
	 * result changes the source. Otherwise ObjectAllocator builds a new object from it with type
	 * code 27.
	 */
	public static WDDuree asDuree(WDObjet vwdobj) {
		if (vwdobj.getValeur().isDuree()) {
			return (WDDuree) vwdobj.getValeur();
		} else {
			return (WDDuree) ObjectAllocator.allocate(27, vwdobj);
		}
	}

	/**
	 * Follows the same reuse-or-allocate rule with code 24 for WDDate. When vbCheckValue is set,
	 * checkValue runs with the calendar flag and its NumberFormatException reaches the caller
	 * unchanged; when it is not set, the value is returned unchecked.
	 */
	public static final WDDate asDate(WDObjet vwdobj, boolean vbCheckValue, boolean vbLocalCalendar) {
		WDDate vdatTemp;

		if (vwdobj.getValeur().isDate()) {
			vdatTemp = (WDDate) vwdobj.getValeur();
		} else {
			vdatTemp = (WDDate) ObjectAllocator.allocate(24, vwdobj);
		}
		if (vbCheckValue) {
			try {
				vdatTemp.checkValue(vbLocalCalendar);
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}
		}
		return vdatTemp;
	}

	/**
	 * The time version uses code 25, and its checkValue takes no calendar flag.
	 */
	public static WDHeure asTime(WDObjet vwdobj, boolean vbCheckValue) {
		WDHeure vHeureTemp;

		if (vwdobj.getValeur().isHeure()) {
			vHeureTemp = (WDHeure) vwdobj.getValeur();
		} else {
			vHeureTemp = (WDHeure) ObjectAllocator.allocate(25, vwdobj);
		}
		if (vbCheckValue) {
			try {
				vHeureTemp.checkValue();
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}
		}
		return vHeureTemp;
	}

	/**
	 * The date-time version uses code 26 and passes the calendar flag to checkValue.
	 */
	public static final WDDateHeure asDateTime(WDObjet vwdobj, boolean vbCheckValue, boolean vbLocalCalendar) {
		WDDateHeure vdatTemp;

		if (vwdobj.getValeur().isDateHeure()) {
			vdatTemp = (WDDateHeure) vwdobj.getValeur();
		} else {
			vdatTemp = (WDDateHeure) ObjectAllocator.allocate(26, vwdobj);
		}
		if (vbCheckValue) {
			try {
				vdatTemp.checkValue(vbLocalCalendar);
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}
		}
		return vdatTemp;
	}

	/**
	 * Converts a year, 1-based month and day into a day number with 1800-01-01 as day 1. Whole
	 * years since 1800 are counted arithmetically, and the day of the year comes from the
	 * per-thread calendar.
	 */
	public static final int toJulianDay(int annee, int mois, int jour) {
		GregorianCalendar vc = getFrenchCalendar();

		annee--;
		// Traced for 1800-01-01: annee is 1799, the leap term 449-17+4-436 is 0 and the 365 term
		// is 365*(1800-1800-0) = 0, so tday is 0 and adding day of year 1 gives 1. For 1801-01-01,
		// annee is 1800, the leap term is still 0 and tday is 365 + 1 = 366.
		int tday = 366 * (annee / 4 - annee / 100 + annee / 400 - 436)
				+ 365 * (annee + 1 - 1800 - (annee / 4 - annee / 100 + annee / 400 - 436));
		vc.clear();
		// The pre-increment restores annee, and the month is converted to Calendar's 0-based form;
		// the clear() before it removes fields left by earlier users of the shared calendar.
		vc.set(++annee, mois - 1, jour);
		tday += vc.get(Calendar.DAY_OF_YEAR);
		// For a 1582 date in this range, (1582-1500)/100 is 0, so 10 days are added; fromJulianDay
		// subtracts the same amount over its own range.
		if ((annee <= 1582) && (mois <= 11) && (jour <= 4)) {
			int check = (annee - 1500) / 100;
			tday += 10 - (check - check / 4);
		}
		return tday;
	}

	/**
	 * Picks either the UTC or the local integer form of the date.
	 */
	public static int getDateInt(WDDate vdatDate, boolean pbUTC) {
		return pbUTC ? vdatDate.getIntUTC() : vdatDate.getInt();
	}

	/**
	 * Gives a display name for a class. JVM names with prefix STRINGS[5] or STRINGS[25] are turned
	 * into paths. Other classes are resolved by ClassNameResolver, and when the result starts with
	 * STRINGS[35], specific names are swapped for localized messages.
	 */
	public static String getTypeName(Class pclass) {
		if (pclass.getName().startsWith(STRINGS[5])) {
			return getClassPath(pclass);
		}

		if (pclass.getName().startsWith(STRINGS[25])) {
			return getClassPathShort(pclass);
		}

		String vsNomClasse = ClassNameResolver.getClassName(pclass);

		// The tests run in order and the first match returns. The STRINGS[87] and STRINGS[53]
		// tests are prefix tests, so moving them can change which label a name gets. Several
		// message keys here are the ones getTypeLabel returns for numeric codes, such as
		// STRINGS[32] for code 2001.
		if (vsNomClasse.startsWith(STRINGS[35])) {
			if (vsNomClasse.equals(STRINGS[65])) {
				return MessageFormatter.getMessage(STRINGS[80], new String[0]);
			}
			if (vsNomClasse.startsWith(STRINGS[87])) {
				return MessageFormatter.getMessage(STRINGS[49], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[88])) {
				return MessageFormatter.getMessage(STRINGS[68], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[56])) {
				return MessageFormatter.getMessage(STRINGS[85], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[84])) {
				return MessageFormatter.getMessage(STRINGS[93], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[102])) {
				return MessageFormatter.getMessage(STRINGS[63], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[103])) {
				return MessageFormatter.getMessage(STRINGS[75], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[90])) {
				return MessageFormatter.getMessage(STRINGS[74], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[52])) {
				return MessageFormatter.getMessage(STRINGS[70], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[58])) {
				return MessageFormatter.getMessage(STRINGS[22], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[36])) {
				return MessageFormatter.getMessage(STRINGS[43], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[38])) {
				return MessageFormatter.getMessage(STRINGS[27], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[95])) {
				return MessageFormatter.getMessage(STRINGS[64], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[50])) {
				return MessageFormatter.getMessage(STRINGS[101], new String[0]);
			}
			if (vsNomClasse.startsWith(STRINGS[53])) {
				return MessageFormatter.getMessage(STRINGS[97], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[26])) {
				return MessageFormatter.getMessage(STRINGS[32], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[66])) {
				return MessageFormatter.getMessage(STRINGS[28], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[47])) {
				return MessageFormatter.getMessage(STRINGS[55], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[24])) {
				return MessageFormatter.getMessage(STRINGS[69], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[78])) {
				return MessageFormatter.getMessage(STRINGS[86], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[51])) {
				return MessageFormatter.getMessage(STRINGS[82], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[100])) {
				return MessageFormatter.getMessage(STRINGS[42], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[73])) {
				return MessageFormatter.getMessage(STRINGS[96], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[94])) {
				return MessageFormatter.getMessage(STRINGS[98], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[44])) {
				return MessageFormatter.getMessage(STRINGS[41], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[48])) {
				return MessageFormatter.getMessage(STRINGS[39], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[31])) {
				return MessageFormatter.getMessage(STRINGS[83], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[34])) {
				return MessageFormatter.getMessage(STRINGS[30], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[99])) {
				return MessageFormatter.getMessage(STRINGS[92], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[37])) {
				return MessageFormatter.getMessage(STRINGS[40], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[29])) {
				return MessageFormatter.getMessage(STRINGS[77], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[23])) {
				return MessageFormatter.getMessage(STRINGS[76], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[33])) {
				return MessageFormatter.getMessage(STRINGS[54], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[71])) {
				return MessageFormatter.getMessage(STRINGS[91], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[72])) {
				return MessageFormatter.getMessage(STRINGS[81], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[67])) {
				return MessageFormatter.getMessage(STRINGS[89], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[46])) {
				return MessageFormatter.getMessage(STRINGS[59], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[62])) {
				return MessageFormatter.getMessage(STRINGS[60], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[57])) {
				return MessageFormatter.getMessage(STRINGS[45], new String[0]);
			}
			if (vsNomClasse.equals(STRINGS[61])) {
				return MessageFormatter.getMessage(STRINGS[79], new String[0]);
			}
		}

		// Names without a mapping, or outside the STRINGS[35] group, are returned exactly as
		// resolved.
		return vsNomClasse;
	}

	/**
	 * Returns the localized label for a numeric type code, looked up by message key. Some codes
	 * share a key: 2 and 6, 3 and 7, 1002 and 1005, 1003 and 1016, and 1011 and 1019.
	 */
	public static String getTypeLabel(int viType) {
		switch (viType) {
			// These codes leave the switch and get the label after it, STRINGS[49], which is also
			// what code 19 returns.
			case 16:
			case 17:
			case 21:
			case 22:
			case 23:
			case 81:
				break;
			case 36:
				return MessageFormatter.getMessage(STRINGS[175], new String[0]);
			case 37:
				return MessageFormatter.getMessage(STRINGS[127], new String[0]);
			case 150:
				return MessageFormatter.getMessage(STRINGS[119], new String[0]);
			case 151:
				return MessageFormatter.getMessage(STRINGS[124], new String[0]);
			case 154:
				return MessageFormatter.getMessage(STRINGS[171], new String[0]);
			case 155:
				return MessageFormatter.getMessage(STRINGS[165], new String[0]);
			case 1:
				return MessageFormatter.getMessage(STRINGS[80], new String[0]);
			case 2:
			case 6:
				return MessageFormatter.getMessage(STRINGS[129], new String[0]);
			case 3:
			case 7:
				return MessageFormatter.getMessage(STRINGS[170], new String[0]);
			case 4:
			case 8:
				return MessageFormatter.getMessage(STRINGS[74], new String[0]);
			case 5:
			case 9:
				return MessageFormatter.getMessage(STRINGS[43], new String[0]);
			case 10:
				return MessageFormatter.getMessage(STRINGS[70], new String[0]);
			case 12:
				return MessageFormatter.getMessage(STRINGS[22], new String[0]);
			case 13:
				return MessageFormatter.getMessage(STRINGS[168], new String[0]);
			case 14:
				return MessageFormatter.getMessage(STRINGS[157], new String[0]);
			case 19:
				return MessageFormatter.getMessage(STRINGS[49], new String[0]);
			case 20:
				return MessageFormatter.getMessage(STRINGS[64], new String[0]);
			case 24:
				return MessageFormatter.getMessage(STRINGS[85], new String[0]);
			case 25:
				return MessageFormatter.getMessage(STRINGS[63], new String[0]);
			case 26:
				return MessageFormatter.getMessage(STRINGS[93], new String[0]);
			case 27:
				return MessageFormatter.getMessage(STRINGS[75], new String[0]);
			case 28:
				return MessageFormatter.getMessage(STRINGS[68], new String[0]);
			case 30:
				return MessageFormatter.getMessage(STRINGS[122], new String[0]);
			case 34:
				return MessageFormatter.getMessage(STRINGS[97], new String[0]);
			case 62:
				return MessageFormatter.getMessage(STRINGS[138], new String[0]);
			case 70:
				return MessageFormatter.getMessage(STRINGS[27], new String[0]);
			case 111:
				return MessageFormatter.getMessage(STRINGS[139], new String[0]);
			case 113:
				return MessageFormatter.getMessage(STRINGS[172], new String[0]);
			case 131:
				return MessageFormatter.getMessage(STRINGS[133], new String[0]);
			case 1000:
				return MessageFormatter.getMessage(STRINGS[128], new String[0]);
			case 1001:
				return MessageFormatter.getMessage(STRINGS[131], new String[0]);
			case 1002:
				return MessageFormatter.getMessage(STRINGS[153], new String[0]);
			case 1003:
				return MessageFormatter.getMessage(STRINGS[148], new String[0]);
			case 1004:
				return MessageFormatter.getMessage(STRINGS[173], new String[0]);
			case 1005:
				return MessageFormatter.getMessage(STRINGS[153], new String[0]);
			case 1006:
				return MessageFormatter.getMessage(STRINGS[173], new String[0]);
			case 1007:
				return MessageFormatter.getMessage(STRINGS[164], new String[0]);
			case 1008:
				return MessageFormatter.getMessage(STRINGS[151], new String[0]);
			case 1009:
				return MessageFormatter.getMessage(STRINGS[159], new String[0]);
			case 1010:
				return MessageFormatter.getMessage(STRINGS[123], new String[0]);
			case 1011:
				return MessageFormatter.getMessage(STRINGS[135], new String[0]);
			case 1012:
				return MessageFormatter.getMessage(STRINGS[120], new String[0]);
			case 1013:
				return MessageFormatter.getMessage(STRINGS[142], new String[0]);
			case 1014:
				return MessageFormatter.getMessage(STRINGS[149], new String[0]);
			case 1015:
				return MessageFormatter.getMessage(STRINGS[167], new String[0]);
			case 1016:
				return MessageFormatter.getMessage(STRINGS[148], new String[0]);
			case 1017:
				return MessageFormatter.getMessage(STRINGS[147], new String[0]);
			case 1018:
				return MessageFormatter.getMessage(STRINGS[162], new String[0]);
			case 1019:
				return MessageFormatter.getMessage(STRINGS[135], new String[0]);
			case 1020:
				return MessageFormatter.getMessage(STRINGS[161], new String[0]);
			case 1021:
				return MessageFormatter.getMessage(STRINGS[169], new String[0]);
			case 1022:
				return MessageFormatter.getMessage(STRINGS[155], new String[0]);
			case 1023:
				return MessageFormatter.getMessage(STRINGS[125], new String[0]);
			case 1024:
				return MessageFormatter.getMessage(STRINGS[134], new String[0]);
			case 1025:
				return MessageFormatter.getMessage(STRINGS[126], new String[0]);
			case 1026:
				return MessageFormatter.getMessage(STRINGS[121], new String[0]);
			case 1027:
				return MessageFormatter.getMessage(STRINGS[118], new String[0]);
			case 1028:
				return MessageFormatter.getMessage(STRINGS[140], new String[0]);
			case 1029:
				return MessageFormatter.getMessage(STRINGS[136], new String[0]);
			case 1030:
				return MessageFormatter.getMessage(STRINGS[143], new String[0]);
			case 1032:
				return MessageFormatter.getMessage(STRINGS[150], new String[0]);
			case 1033:
				return MessageFormatter.getMessage(STRINGS[158], new String[0]);
			case 1034:
				return MessageFormatter.getMessage(STRINGS[152], new String[0]);
			case 1035:
				return MessageFormatter.getMessage(STRINGS[166], new String[0]);
			case 2001:
				return MessageFormatter.getMessage(STRINGS[32], new String[0]);
			case 2002:
				return MessageFormatter.getMessage(STRINGS[28], new String[0]);
			case 2003:
				return MessageFormatter.getMessage(STRINGS[55], new String[0]);
			case 2004:
				return MessageFormatter.getMessage(STRINGS[69], new String[0]);
			case 2005:
				return MessageFormatter.getMessage(STRINGS[86], new String[0]);
			case 2006:
				return MessageFormatter.getMessage(STRINGS[82], new String[0]);
			case 2007:
				return MessageFormatter.getMessage(STRINGS[54], new String[0]);
			case 2008:
				return MessageFormatter.getMessage(STRINGS[91], new String[0]);
			case 2009:
				return MessageFormatter.getMessage(STRINGS[81], new String[0]);
			case 2010:
				return MessageFormatter.getMessage(STRINGS[96], new String[0]);
			case 2011:
				return MessageFormatter.getMessage(STRINGS[42], new String[0]);
			case 2012:
				return MessageFormatter.getMessage(STRINGS[98], new String[0]);
			case 2013:
				return MessageFormatter.getMessage(STRINGS[41], new String[0]);
			case 2014:
				return MessageFormatter.getMessage(STRINGS[39], new String[0]);
			case 2015:
				return MessageFormatter.getMessage(STRINGS[83], new String[0]);
			case 2016:
				return MessageFormatter.getMessage(STRINGS[30], new String[0]);
			case 2017:
				return MessageFormatter.getMessage(STRINGS[92], new String[0]);
			case 2018:
				return MessageFormatter.getMessage(STRINGS[40], new String[0]);
			case 2019:
				return MessageFormatter.getMessage(STRINGS[77], new String[0]);
			case 2020:
				return MessageFormatter.getMessage(STRINGS[76], new String[0]);
			case 2022:
				return MessageFormatter.getMessage(STRINGS[89], new String[0]);
			case 2023:
				return MessageFormatter.getMessage(STRINGS[59], new String[0]);
			case 2026:
				return MessageFormatter.getMessage(STRINGS[60], new String[0]);
			case 2027:
				return MessageFormatter.getMessage(STRINGS[45], new String[0]);
			case 2028:
				return MessageFormatter.getMessage(STRINGS[79], new String[0]);
			case 2029:
				return MessageFormatter.getMessage(STRINGS[137], new String[0]);
			case 2030:
				return MessageFormatter.getMessage(STRINGS[160], new String[0]);
			case 2031:
				return MessageFormatter.getMessage(STRINGS[130], new String[0]);
			case 2062:
				return MessageFormatter.getMessage(STRINGS[174], new String[0]);
			case 2063:
				return MessageFormatter.getMessage(STRINGS[163], new String[0]);
			case 2064:
				return MessageFormatter.getMessage(STRINGS[146], new String[0]);
			case 2070:
				return MessageFormatter.getMessage(STRINGS[141], new String[0]);
			case 2071:
				return MessageFormatter.getMessage(STRINGS[144], new String[0]);
			case 2072:
				return MessageFormatter.getMessage(STRINGS[154], new String[0]);
			case 2073:
				return MessageFormatter.getMessage(STRINGS[156], new String[0]);
			case 2081:
				return MessageFormatter.getMessage(STRINGS[132], new String[0]);
			// Every code not listed gets the generic label STRINGS[145].
			default:
				return MessageFormatter.getMessage(STRINGS[145], new String[0]);
		}

		return MessageFormatter.getMessage(STRINGS[49], new String[0]);
	}

	/**
	 * Works in two modes. For a format other than STRINGS[179] and STRINGS[181], it reads a date
	 * laid out by a letter pattern and returns yyyymmdd, or "" on any failure. For those two
	 * formats, it parses a date-time with an optional 'T' and time-zone offset into a WDDateHeure
	 * and returns that value's text.
	 */
	public static final String convertDateTime(String vsDateTime, String vsFormatSource) {
		String vsDecalage = "";
		boolean vbConvertTimeFormat = true;

		if (!vsFormatSource.equals(STRINGS[179]) && !vsFormatSource.equals(STRINGS[181])) {
			// Pattern letters are matched case-insensitively. The value is read at the same
			// positions as the pattern, shifted right by iPosDecalage each time a one-letter field
			// turns out to hold two digits.
			String vsFormatMaj = vsFormatSource.toUpperCase();
			int iLengthPattern = vsFormatMaj.length();
			char[] vacMotif = new char[4];
			int ip = 0;
			int iPosDecalage = 0;
			int iYear = 0;
			int iMonth = 0;
			int iDay = 0;

			while (ip < iLengthPattern) {
				try {
					char vChar = vsFormatMaj.charAt(ip);

					// For year letters, a run of four found as the first such run anywhere in the
					// pattern reads four digits; otherwise a run of two reads two digits. ip then
					// skips the rest of the run before the common ip++.
					if (vChar == 'A' || vChar == 'Y') {
						Arrays.fill(vacMotif, vChar);
						if (vsFormatMaj.indexOf(new String(vacMotif, 0, 4)) == ip) {
							int iPosition = iPosDecalage + ip;
							iYear = parseInt(vsDateTime.substring(iPosition, iPosition + 4));
							ip += 3;
						} else if (vsFormatMaj.indexOf(new String(vacMotif, 0, 2), ip) == ip) {
							int iPosition = iPosDecalage + ip;
							String vsAnnee = vsDateTime.substring(iPosition, iPosition + 2);
							// Two digits of at most 50 get the prefix STRINGS[180], larger ones
							// get STRINGS[176], and the joined text is parsed as the year.
							iYear = parseInt(parseInt(vsAnnee) <= 50 ? STRINGS[180] + vsAnnee : STRINGS[176] + vsAnnee);
							ip++;
						}
					} else if (vChar == 'D' || vChar == 'J') {
						Arrays.fill(vacMotif, vChar);
						// A doubled day letter (DD or JJ) reads exactly two digits at the shifted
						// position.
						if (vsFormatMaj.indexOf(new String(vacMotif, 0, 2), ip) == ip) {
							int iPosition = iPosDecalage + ip;
							iDay = parseInt(vsDateTime.substring(iPosition, iPosition + 2));
							ip++;
						} else if (vsFormatMaj.indexOf(vChar, ip) == ip) {
							// one-letter field: the value may take one or two characters
							int iPosition = iPosDecalage + ip;
							// Example with pattern "D/..." and value "12/...": one character gives
							// 1 and two give 12, so the day is 12 and later fields shift by one.
							// With "5/...", both reads give 5 because parseInt stops at '/', so
							// the day is 5 and nothing shifts.
							int viJourCourt = parseInt(vsDateTime.substring(iPosition, iPosition + 1));
							iDay = parseInt(vsDateTime.substring(iPosition, iPosition + 2));
							if (viJourCourt != iDay) {
								iPosDecalage++;
							} else {
								iDay = viJourCourt;
							}
						}
					} else if (vChar == 'M') {
						// The month follows the same two-character and one-character logic as the
						// day, with the two-character form recognized through STRINGS[7].
						if (vsFormatMaj.indexOf(STRINGS[7], ip) == ip) {
							int iPosition = iPosDecalage + ip;
							iMonth = parseInt(vsDateTime.substring(iPosition, iPosition + 2));
							ip++;
						} else if (vsFormatMaj.indexOf("", ip) == ip) {
							int iPosition = iPosDecalage + ip;
							iMonth = parseInt(vsDateTime.substring(iPosition, iPosition + 1));
							int viMois = parseInt(vsDateTime.substring(iPosition, iPosition + 2));
							if (iMonth != viMois) {
								iPosDecalage++;
								iMonth = viMois;
							}
						}
					}

					ip++;
					// The loop stops once year, month and day are all non-zero. Because parseInt
					// gives 0 for non-digits, a field read as "00" or as letters counts as
					// missing, and the result is then "".
					if ((iYear != 0) && (iMonth != 0) && (iDay != 0)) {
						break;
					}
				} catch (IndexOutOfBoundsException e) {
					return "";
				}
			}

			if ((iYear != 0) && (iMonth != 0) && (iDay != 0)) {
				// The value must be exactly as long as the pattern plus the shift, so trailing
				// extra characters make the result "".
				if (vsDateTime.length() != iLengthPattern + iPosDecalage) {
					return "";
				}

				// The output is zero-padded to 4+2+2 digits: year 2023, month 3 and day 5 give
				// "20230305".
				StringBuilder sb = new StringBuilder(8);
				sb.append(padLeft(iYear, 4));
				sb.append(padLeft(iMonth, 2));
				sb.append(padLeft(iDay, 2));
				return sb.toString();
			}

			return "";
		}

		// Splitting at 'T' first means hyphens inside the date part are never taken for a negative
		// offset.
		int iPosT = vsDateTime.indexOf('T');
		WDDateHeure Datecreation;

		if (iPosT >= 0) {
			String vsDate = vsDateTime.substring(0, iPosT);
			String vsTime = vsDateTime.substring(iPosT + 1);
			// A '-' in the time part keeps vbConvertTimeFormat true, so the offset hours are
			// added; failing that, a '+' sets it false, so they are subtracted. With neither sign,
			// vsDecalage stays empty and no offset is applied.
			int viPosSigne = vsTime.indexOf('-');

			if (viPosSigne < 0) {
				viPosSigne = vsTime.indexOf('+');
				vbConvertTimeFormat = false;
			}

			if (viPosSigne >= 0) {
				vsDecalage = vsTime.substring(viPosSigne + 1);
				vsTime = vsTime.substring(0, viPosSigne);
			}

			// The date part goes through a recursive call with STRINGS[177], and the time part
			// through convertToDateString with STRINGS[178]. The two results are joined and passed
			// to the WDDateHeure constructor.
			Datecreation = new WDDateHeure(convertDateTime(vsDate, STRINGS[177]) + convertToDateString(vsTime, STRINGS[178]));
		} else {
			// Without a 'T', the date alone is converted and STRINGS[20] is appended as the time;
			// the offset step is then skipped because vsDecalage is empty.
			Datecreation = new WDDateHeure(convertDateTime(vsDateTime, STRINGS[177]) + STRINGS[20]);
			vbConvertTimeFormat = false;
		}

		// time zone offset: "hh" or "hh?mm"
		if ((!StringUtils.isEmpty(vsDecalage)) && (vsDecalage.length() >= 2)) {
			// The first two characters are the hours: an offset of "-02:00" adds 2 hours, and
			// "+05" subtracts 5.
			int viDecalage = parseInt(vsDecalage.substring(0, 2));

			if (vbConvertTimeFormat) {
				Datecreation.addHours(viDecalage);
			} else {
				Datecreation.subtractHours(viDecalage);
			}

			// Minutes are read from characters 3 and 4 only when the offset has at least five
			// characters, as in "02:30"; the character at index 2 is not checked.
			if (vsDecalage.length() >= 5) {
				viDecalage = parseInt(vsDecalage.substring(3, 5));

				if (vbConvertTimeFormat)
					Datecreation.offsetMinutes(viDecalage);
				else {
					Datecreation.offsetMinutes(viDecalage);
				}
			}
		}

		// STRINGS[179] asks for the ISO text form; the other accepted format gets getString.
		if (vsFormatSource.equals(STRINGS[179])) {
			return Datecreation.toIsoString();
		}
		return Datecreation.getString();
	}

	/**
	 * Compiles STRINGS[117] on the first call and keeps the result in a static field.
	 */
	private static Pattern getDateTimePattern() {
		if (cpatDateTime == null) {
			cpatDateTime = Pattern
					.compile(STRINGS[117]);
		}

		return cpatDateTime;
	}

	private static Pattern getDatePattern() {
		if (cpatDate == null) {
			cpatDate = Pattern
					.compile(STRINGS[1]);
		}

		return cpatDate;
	}

	private static Pattern getTimePattern() {
		if (cpatTime == null) {
			cpatTime = Pattern
					.compile(STRINGS[105]);
		}

		return cpatTime;
	}

	/**
	 * Reformats a date-time found in the text into a fixed sequence of seven groups, filling in
	 * defaults for missing groups. Null input or no match gives STRINGS[15], and "" stays "".
	 */
	public static final String normalizeDateTime(String vsDateTime) {
		if (vsDateTime != null) {
			if (vsDateTime.equals("")) {
				return "";
			}
			StringBuilder sb = new StringBuilder(17);
			Matcher matOutText = getDateTimePattern().matcher(vsDateTime);

			// find() accepts a match anywhere in the text, so surrounding characters are ignored.
			if (matOutText.find()) {
				int viGroupCount = matOutText.groupCount();

				for (int vi = 1; vi <= 7; vi++) {
					String vsValue = null;

					// Group indices beyond those the pattern defines are treated as missing, so
					// all seven parts are still produced.
					if (vi <= viGroupCount) {
						vsValue = matOutText.group(vi);
					}

					// The defaults depend on position: STRINGS[14] for the first group,
					// STRINGS[17] for the next two, STRINGS[13] for groups four to six, and
					// STRINGS[16] for the last.
					if ((vsValue == null) || (vsValue.equals(""))) {
						switch (vi) {
							case 1:
								sb.append(STRINGS[14]);
								break;
							case 2:
							case 3:
								sb.append(STRINGS[17]);
								break;
							case 4:
							case 5:
							case 6:
								sb.append(STRINGS[13]);
								break;
							case 7:
								sb.append(STRINGS[16]);
								break;
						}
					} else {
						sb.append(vsValue);
					}
				}

				return sb.toString();
			}
		}
		return STRINGS[15];
	}

	/**
	 * The date-only version uses three groups with the same defaults as the first three of
	 * normalizeDateTime; null input or no match gives STRINGS[3].
	 */
	public static final String normalizeDate(String vsDate) {
		if (vsDate != null) {
			if (vsDate.equals("")) {
				return "";
			}
			StringBuilder sb = new StringBuilder(8);
			Matcher matOutText = getDatePattern().matcher(vsDate);

			if (matOutText.find()) {
				int viGroupCount = matOutText.groupCount();

				for (int vi = 1; vi <= 3; vi++) {
					String vsValue = null;

					if (vi <= viGroupCount) {
						vsValue = matOutText.group(vi);
					}

					if ((vsValue == null) || (vsValue.equals(""))) {
						switch (vi) {
							case 1:
								sb.append(STRINGS[14]);
								break;
							case 2:
							case 3:
								sb.append(STRINGS[17]);
								break;
						}
					} else {
						sb.append(vsValue);
					}
				}

				return sb.toString();
			}
		}
		return STRINGS[3];
	}

	/**
	 * The time-only version uses four groups, with STRINGS[13] for the first three and STRINGS[16]
	 * for the fourth; null input or no match gives STRINGS[104].
	 */
	public static final String normalizeTimestamp(String vsTime) {
		if (vsTime != null) {
			if (vsTime.equals("")) {
				return "";
			}
			StringBuilder sb = new StringBuilder(9);
			Matcher matOutText = getTimePattern().matcher(vsTime);

			if (matOutText.find()) {
				int viGroupCount = matOutText.groupCount();

				for (int vi = 1; vi <= 4; vi++) {
					String vsValue = null;

					if (vi <= viGroupCount) {
						vsValue = matOutText.group(vi);
					}

					if ((vsValue == null) || (vsValue.equals(""))) {
						switch (vi) {
							case 1:
							case 2:
							case 3:
								sb.append(STRINGS[13]);
								break;
							case 4:
								sb.append(STRINGS[16]);
						}
					} else {
						sb.append(vsValue);
					}
				}

				return sb.toString();
			}
		}
		return STRINGS[104];
	}

	/**
	 * Fills an existing WDDateHeure in place and returns that same object. The value is split into
	 * a date piece and a time piece, and each field is set only when its piece exists, so absent
	 * fields keep the values the storage already had.
	 */
	public static final WDDateHeure parseDateTimeInto(String vsValue, WDDateHeure vtoStorage) {
		String[] tab = vsValue.split("");
		String vtHeure = "";
		String vdDate = "";

		if (tab.length > 0) {
			vdDate = tab[0];
		}
		if (tab.length > 1) {
			vtHeure = tab[1];
		}
		// Year, month and day come from the first three pieces of the date part, each through the
		// lenient parseInt, so a non-numeric piece sets 0 rather than failing.
		if (!vdDate.equals("")) {
			tab = vdDate.split("");

			try {
				if (tab.length > 0) {
					vtoStorage.setYear(parseInt(tab[0]));
				}
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}

			try {
				if (tab.length > 1) {
					vtoStorage.setMonth(parseInt(tab[1]));
				}
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}

			try {
				if (tab.length > 2) {
					vtoStorage.setDay(parseInt(tab[2]));
				}
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}

		}

		if (!vtHeure.equals("")) {
			tab = vtHeure.split("");
			try {
				if (tab.length > 0)
					vtoStorage.setHour(parseInt(tab[0]));
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}
			try {
				if (tab.length > 1)
					vtoStorage.setMinute(parseInt(tab[1]));
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}
			// The third time piece is split again by STRINGS[19] into seconds and milliseconds.
			// Once that piece exists, both setters run, with 0 for a missing half.
			if (tab.length > 2) {
				tab = tab[2].split(STRINGS[19]);

				int viValue = 0;

				try {
					if (tab.length > 0) {
						viValue = parseInt(tab[0]);
					}
				} catch (NumberFormatException caSuitNickel) {
					throw caSuitNickel;
				}

				vtoStorage.setSecond(viValue);
				try

				{
					viValue = 0;

					if (tab.length > 1) {
						viValue = parseInt(tab[1]);
					}
				} catch (NumberFormatException caSuitNickel) {
					throw caSuitNickel;
				}

				vtoStorage.setMillisecond(viValue);
			}

		}

		return vtoStorage;
	}

	/**
	 * The time counterpart of parseDateTimeInto: hour, minute, then seconds and milliseconds split
	 * by STRINGS[19] are written into the given WDHeure, which is returned.
	 */
	public static final WDHeure parseTimeInto(String vsValue, WDHeure vtoStorage) {
		String[] tab = vsValue.split("");

		try {
			if (tab.length > 0) {
				vtoStorage.setHour(parseInt(tab[0]));
			}
		} catch (NumberFormatException caSuitNickel) {
			throw caSuitNickel;
		}

		try {
			if (tab.length > 1) {
				vtoStorage.setMinute(parseInt(tab[1]));
			}
		} catch (NumberFormatException caSuitNickel) {
			throw caSuitNickel;
		}

		if (tab.length > 2) {
			tab = tab[2].split(STRINGS[19]);
			int viValue = 0;

			try {
				if (tab.length > 0) {
					viValue = parseInt(tab[0]);
				}
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}

			vtoStorage.setSecond(viValue);
			try

			{
				viValue = 0;

				if (tab.length > 1) {
					viValue = parseInt(tab[1]);
				}
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}

			vtoStorage.setMillisecond(viValue);
		}

		return vtoStorage;
	}

	/**
	 * The date counterpart sets year, month and day from the first three pieces; missing pieces
	 * leave the stored fields unchanged.
	 */
	public static final WDDate parseDateInto(String vsValue, WDDate vdatStorage) {
		String[] tab = vsValue.split("");

		try {
			if (tab.length > 0) {
				vdatStorage.setYear(parseInt(tab[0]));
			}
		} catch (NumberFormatException caSuitNickel) {
			throw caSuitNickel;
		}

		try {
			if (tab.length > 1) {
				vdatStorage.setMonth(parseInt(tab[1]));
			}
		} catch (NumberFormatException caSuitNickel) {
			throw caSuitNickel;
		}

		try {
			if (tab.length > 2) {
				vdatStorage.setDay(parseInt(tab[2]));
			}
		} catch (NumberFormatException caSuitNickel) {
			throw caSuitNickel;
		}

		return vdatStorage;
	}

	/**
	 * Reads a time laid out by a letter pattern and returns hhmmss followed by three millisecond
	 * digits or two hundredths digits. It returns "" when hours or minutes are missing or the
	 * value is too short.
	 */
	public static final String convertToDateString(String vsTime, String vsFormat) {
		// STRINGS[114], compared ignoring case, makes the method use the language manager's option
		// (1, 0) as the pattern instead of the given text.
		boolean vbLinguistique = vsFormat.equalsIgnoreCase(STRINGS[114]);
		String vsFormatMaj = (vbLinguistique ? WDAppelContexte
				.getContexte().getLanguageManager().getOptionLinguistique(1, 0).toString()
				: vsFormat).toUpperCase();

		int iLgPattern = vsFormatMaj.length();
		int iLgTime = vsTime.length();

		try {
			int iHours = -1;
			int iMins = -1;
			boolean vbPM = false;
			int iSecs = 0;
			boolean vbIncMillis = false;
			int iCentiemes = 0;
			int iMillis = 0;
			int viNext = 0;

			// Reading is fixed-width: a field found at pattern position vi is read at the same
			// position in the value, and viNext moves the loop past the characters used.
			for (int vi = 0; vi < iLgPattern; vi = viNext + 1) {
				char vsCar = vsFormatMaj.charAt(vi);
				viNext = vi;

				switch (vsCar) {
					case 'A':
						// Each two-character field needs vi + 1 inside the value, so a field that
						// starts on the value's last character is skipped rather than cut short.
						if (vsFormatMaj.indexOf(STRINGS[115], vi) == vi && (vi + 1 < iLgTime)) {
							// The am/pm marker only sets a flag; the 12 hours are added at the
							// end.
							vbPM = vsTime.substring(vi, vi + 2).equalsIgnoreCase(STRINGS[116]);
							viNext = vi + 1;
						}
						break;
					case 'C':
						if (vsFormatMaj.indexOf(STRINGS[113], vi) == vi && (vi + 1 < iLgTime)) {
							iCentiemes = parseInt(vsTime.substring(vi, vi + 2));
							viNext = vi + 1;
						}
						break;
					case 'H':
						if (vsFormatMaj.indexOf(STRINGS[10], vi) == vi && (vi + 1 < iLgTime)) {
							iHours = parseInt(vsTime.substring(vi, vi + 2));
							viNext = vi + 1;
						}
						break;
					case 'S':
						if (vsFormatMaj.indexOf(STRINGS[11], vi) == vi && (vi + 1 < iLgTime)) {
							iSecs = parseInt(vsTime.substring(vi, vi + 2));
							viNext = vi + 1;
						}
						break;
					case 'L':
						if (vsFormatMaj.indexOf(STRINGS[8], vi) == vi && (vi + 1 < iLgTime)) {
							// Up to three characters are taken, fewer at the end of the value: "5"
							// becomes 500, "12" becomes 120 and "123" stays 123.
							String vsTempTime = vsTime.substring(vi, Math.min(vi + 3, iLgTime));
							// scaled to thousandths whatever the number of digits read
							iMillis = (int) (parseInt(vsTempTime) * Math.pow(10.0, 3 - vsTempTime.length()));
							viNext = vi + vsTempTime.length();
							vbIncMillis = true;
						}
						break;
					case 'M':
						if (vsFormatMaj.indexOf(STRINGS[7], vi) == vi && (vi + 1 < iLgTime)) {
							iMins = parseInt(vsTime.substring(vi, vi + 2));
							viNext = vi + 1;
						}
						break;
				}
			}

			// Both hours and minutes must have been found; seconds, hundredths and milliseconds
			// default to 0.
			if ((iHours != -1) && (iMins != -1)) {
				if (vbPM) {
					iHours += 12;
				}

				// Example: hours 9 and minutes 5 with nothing else give "09050000"; with a
				// millisecond field of "5" the result is "090500500".
				StringBuilder sb = new StringBuilder(8);
				sb.append(padLeft(iHours, 2));
				sb.append(padLeft(iMins, 2));
				sb.append(padLeft(iSecs, 2));

				// A millisecond field takes priority, and hundredths appear only when no
				// millisecond field was read.
				if (vbIncMillis)
					sb.append(padLeft(iMillis, 3));
				else {
					sb.append(padLeft(iCentiemes, 2));
				}

				return sb.toString();
			}
		} catch (IndexOutOfBoundsException vexep0) {
			// value shorter than the pattern: no time
		}

		return "";
	}

	/**
	 * Builds a short display path for a class. The first package segment, minus a leading
	 * STRINGS[6] or STRINGS[4], is joined to the rest of the canonical name with STRINGS[25]
	 * removed from its start.
	 */
	public static final String getClassPathShort(Class pclass) {
		String vsNomClasse = "", vsNomFonction = "";
		String vsNomClassePleine = pclass.getCanonicalName();
		int iPosPoint = vsNomClassePleine.indexOf('.');

		// When the name contains no '.', only the name part is returned.
		if (iPosPoint > 0) {
			vsNomClasse = vsNomClassePleine.substring(0, iPosPoint);
			if (vsNomClasse.startsWith(STRINGS[6])) {
				vsNomClasse = vsNomClasse.substring(STRINGS[6].length());
			} else if (vsNomClasse.startsWith(STRINGS[4])) {
				vsNomClasse = vsNomClasse
						.substring(STRINGS[4].length());
			}
			vsNomClassePleine = vsNomClassePleine.substring(iPosPoint + 1);
		}

		if (vsNomClassePleine.startsWith(STRINGS[25])) {
			vsNomFonction = vsNomClassePleine
					.substring(STRINGS[25].length());
		} else {
			vsNomFonction = vsNomClassePleine;
		}

		return iPosPoint > 0 ? vsNomClasse + ""
				+ vsNomFonction : vsNomFonction;
	}

	/**
	 * Builds the path the same way as getClassPathShort, but removes STRINGS[5] from the start of
	 * the remainder; getTypeName chooses between the two by the JVM name's prefix.
	 */
	public static final String getClassPath(Class pclass) {
		String vsNomClasse = "", vsNomFonction = "";

		String vsNomClassePleine = pclass.getCanonicalName();
		int iPosPoint = vsNomClassePleine.indexOf('.');

		if (iPosPoint > 0) {
			vsNomClasse = vsNomClassePleine.substring(0, iPosPoint);
			if (vsNomClasse.startsWith(STRINGS[6])) {
				vsNomClasse = vsNomClasse.substring(STRINGS[6].length());
			} else if (vsNomClasse.startsWith(STRINGS[4])) {
				vsNomClasse = vsNomClasse
						.substring(STRINGS[4].length());
			}
			vsNomClassePleine = vsNomClassePleine.substring(iPosPoint + 1);
		}

		if (vsNomClassePleine.startsWith(STRINGS[5])) {
			vsNomFonction = vsNomClassePleine
					.substring(STRINGS[5].length());
		} else {
			vsNomFonction = vsNomClassePleine;
		}

		return iPosPoint > 0 ? vsNomClasse + ""
				+ vsNomFonction : vsNomFonction;
	}

	public static final String toHexString(byte[] vabaSource) {
		char[] hexDigits = {};
		char[] vacResult = new char[vabaSource.length * 2];

		for (int vi = 0; vi < vabaSource.length; vi++) {
			int viOctet = vabaSource[vi] & 0xff;
			int viPos = vi * 2;
			vacResult[viPos] = hexDigits[viOctet >>> 4];
			vacResult[viPos + 1] = hexDigits[viOctet & 0xf];
		}

		return new String(vacResult);
	}

	/**
	 * Maps a type name to the numeric codes used by getTypeLabel and ObjectAllocator, using exact,
	 * case-sensitive comparisons. Any unrecognized name gets the default string type from
	 * WDChaine, as the STRINGS[191] name does.
	 */
	public static int getTypeFromName(String vsNomType) {
		if (vsNomType.equals(STRINGS[183])) {
			return 1;
		}
		if (vsNomType.equals(STRINGS[191])) {
			return WDChaine.getDefaultType();
		}
		if (vsNomType.equals(STRINGS[190])) {
			return 24;
		}
		if (vsNomType.equals(STRINGS[185])) {
			return 26;
		}
		if (vsNomType.equals(STRINGS[184])) {
			return 27;
		}
		if (vsNomType.equals(STRINGS[189])) {
			return 8;
		}
		if (vsNomType.equals(STRINGS[186])) {
			return 9;
		}
		if (vsNomType.equals(STRINGS[192])) {
			return 25;
		}
		if (vsNomType.equals(STRINGS[188])) {
			return 10;
		}
		if (vsNomType.equals(STRINGS[193])) {
			return 13;
		}
		if (vsNomType.equals(STRINGS[187])) {
			return 12;
		}
		return WDChaine.getDefaultType();
	}

	/**
	 * Only the first one to three characters are checked, so "12abc" and "-.5x" count as numeric
	 * while "+", "-x", ".x", "" and null do not.
	 */
	public static boolean isNumeric(String vsValue) {
		if ((vsValue != null) && (!vsValue.equals(""))) {
			char vc = vsValue.charAt(0);

			if (Character.isDigit(vc)) {
				return true;
			}
			// A sign must be followed by a digit, or by a '.' and then a digit.
			if ((vc == '+') || (vc == '-')) {
				if (vsValue.length() > 1) {
					char vc1 = vsValue.charAt(1);

					if (Character.isDigit(vc1)) {
						return true;
					}
					if (vc1 == '.') {
						return (vsValue.length() > 2) && (Character.isDigit(vsValue.charAt(2)));
					}
				}
				return false;
			}

			if (vc == '.') {
				return (vsValue.length() > 1) && (Character.isDigit(vsValue.charAt(1)));
			}
		}
		return false;
	}

	/**
	 * Parses decimals leniently. Surrounding whitespace is trimmed, then an optional sign, digits,
	 * an optional '.', more digits and an optional exponent after e, E, d or D are read; parsing
	 * stops quietly at the first other character.
	 */
	public static final double parseDoubleValue(String vsValue) {
		char[] avcChiffres = vsValue.trim().toCharArray();
		int signe = 1;
		double valeur = 0.0D;
		int exposant = 0;
		int puissance = 0;
		int iSignePuiss = 1;

		// Empty or blank input skips all parsing and returns 0.0.
		if (avcChiffres.length != 0) {
			int indice = 0;
			if (avcChiffres[0] == '+') {
				indice = 1;
			} else if (avcChiffres[0] == '-') {
				indice = 1;
				signe = -1;
			}
			while ((indice < avcChiffres.length) && (Character.isDigit(avcChiffres[indice]))) {
				valeur = valeur * 10.0D	+ Character.digit(avcChiffres[indice], 10);
				indice++;
			}

			if ((indice < avcChiffres.length) && (avcChiffres[indice] == '.')) {
				indice++;
			}

			// fractional digits are accumulated as integer digits and scaled at the end
			while ((indice < avcChiffres.length) && (Character.isDigit(avcChiffres[indice]))) {
				valeur = valeur * 10.0D	+ Character.digit(avcChiffres[indice], 10);
				indice++;
				puissance++;
			}

			// Example "-12.5e2": valeur is 125, puissance 1 and exposant 2, so the result is 125 *
			// -1 * 10^(2-1) = -1250. "3.1x" gives 3.1, and "1e" gives 1 because a bare exponent
			// marker leaves exposant at 0.
			if ((indice < avcChiffres.length) && ((avcChiffres[indice] == 'e') || (avcChiffres[indice] == 'E') || (avcChiffres[indice] == 'd') || (avcChiffres[indice] == 'D'))) {
				indice++;
				if ((indice < avcChiffres.length) && (avcChiffres[indice] == '+')) {
					indice++;
				} else if ((indice < avcChiffres.length) && (avcChiffres[indice] == '-')) {
					indice++;
					iSignePuiss = -1;
				}
				while ((indice < avcChiffres.length) && (Character.isDigit(avcChiffres[indice]))) {
					exposant = exposant * 10 + Character.digit(avcChiffres[indice], 10);
					indice++;
				}

				exposant *= iSignePuiss;
			}
		}
		// All digits build up in a double, so very long digit strings lose precision before
		// scaling.
		return valeur * signe * Math.pow(10.0D, exposant - puissance);
	}

	/**
	 * Parses integers leniently: it trims, accepts one leading sign and reads digits up to the
	 * first non-digit. " -42abc" gives -42, while "abc", "" and "-" give 0, so callers cannot tell
	 * 0 from no number.
	 */
	public static final int parseInt(String psValue) {
		char[] vasValue = psValue.trim().toCharArray();
		int iSigne = 1;
		int iValue = 0;

		if (vasValue.length != 0) {
			int i = 0;
			if (vasValue[0] == '+') {
				i = 1;
			} else if (vasValue[0] == '-') {
				i = 1;
				iSigne = -1;
			}
			while ((i < vasValue.length) && (Character.isDigit(vasValue[i]))) {
				// int arithmetic wraps on overflow, and no error is raised.
				iValue = iValue * 10 + Character.digit(vasValue[i], 10);
				i++;
			}

		}

		return iValue * iSigne;
	}

	/**
	 * The long version of parseInt follows the same rules, with overflow wrapping in long
	 * arithmetic.
	 */
	public static final long parseLong(String psValue) {
		char[]	vasValue	= psValue.trim().toCharArray();
		int		iSigne		= 1;
		long	iValue		= 0L;

		if (vasValue.length != 0) {
			int i = 0;
			if (vasValue[0] == '+') {
				i = 1;
			} else if (vasValue[0] == '-') {
				i = 1;
				iSigne = -1;
			}
			while ((i < vasValue.length) && (Character.isDigit(vasValue[i]))) {
				iValue = iValue * 10 + Character.digit(vasValue[i], 10);
				i++;
			}

		}

		return iValue * iSigne;
	}

	/**
	 * Parses text in a base from 2 to 36. Radix 10 is handed to parseDoubleValue, so only base 10
	 * accepts a fraction or exponent. Out-of-range radices are clamped: 1 becomes 2 and 40 becomes
	 * 36.
	 */
	public static final double parseRadix(String vsValue, int radix) {
		if (radix < 2) {
			radix = 2;
		} else if (radix > 36) {
			radix = 36;
		} else if (radix == 10) {
			return parseDoubleValue(vsValue);
		}

		String	vsCara	= vsValue.toLowerCase();
		String vsValeurs = STRINGS
				[182];

		StringBuilder tsbASCII = new StringBuilder("");
		int		length	= vsCara.length();

		// Characters are lowercased and kept while their position in the digit alphabet
		// STRINGS[182] is below the radix; the first other character ends the scan.
		for (int viChara = 0; viChara < length; viChara++) {
			char vs = vsCara.charAt(viChara);
			int vi = vsValeurs.indexOf(vs);

			if ((vi == -1) || (vi >= radix)) {
				break;
			}
			try {
				tsbASCII.append(vs);
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}
		}

		try {
			// No valid leading characters gives 0.0. Otherwise Long.parseLong converts them and
			// throws NumberFormatException when the value does not fit in a long.
			return !(tsbASCII.toString()).equals("") ? Long
					.parseLong(tsbASCII.toString(), radix) : 0.0D;
		} catch (NumberFormatException caSuitNickel) {
			throw caSuitNickel;
		}
	}

	/**
	 * Returns a character code, not a digit value. Lowercase letters become their uppercase code,
	 * uppercase letters and digits keep their own, and anything else gives 0, so 'a' gives 65 and
	 * '7' gives 55.
	 */
	public static final int charToDigit(char vsValue) {
		if (vsValue >= 'a' && vsValue <= 'z') {
			return vsValue + 'A' - 'a';
		}
		if (vsValue >= 'A' && vsValue <= 'Z') {
			return vsValue;
		}
		if (vsValue >= '0' && vsValue <= '9') {
			return vsValue;
		}
		return 0;
	}

	/**
	 * Zero-pads the decimal form of the first argument to the given width and never truncates: (7,
	 * 3) gives "007" and (1234, 2) gives "1234".
	 */
	public static String padLeft(int iLength, int iTaille) {
		String vsTemp = String.valueOf(iLength);
		if (vsTemp.length() >= iTaille) {
			return vsTemp;
		}
		StringBuilder vtsb = new StringBuilder(iTaille);
		int vi = iTaille - vsTemp.length();
		for (int j = 0; j < vi; j++) {
			vtsb.append('0');
		}
		return vtsb.append(vsTemp).toString();
	}

	public static String formatNumber(double number, int decimales) {
		// Infinite input returns STRINGS[0] directly, before any formatting.
		if (Double.isInfinite(number)) {
			return STRINGS[0];
		}
		String SIGN = "";
		double ABS = number;
		if (number < 0.0D) {
			SIGN = "";
			ABS = Math.abs(number);
		}

		// The English locale without grouping and with up to 15 fraction digits makes the decimal
		// separator '.' whatever the default locale is.
		NumberFormat format = NumberFormat
				.getInstance(Locale.ENGLISH);
		format.setMaximumFractionDigits(15);
		format.setMinimumFractionDigits(0);
		format.setGroupingUsed(false);
		String dbl_single_str = format.format(ABS);
		int point_pos = dbl_single_str.indexOf("");
		if (point_pos != -1) {
			dbl_single_str = dbl_single_str.substring(0, point_pos);
		}
		int nb_int = dbl_single_str.length();
		if (nb_int > decimales) {
			dbl_single_str = dbl_single_str
					.substring(0, decimales) + "" + dbl_single_str.substring(decimales, dbl_single_str.length());

			return SIGN
					+ StringUtils.insertAt(Long.toString(Math.round(Double.parseDouble(dbl_single_str))), dbl_single_str.length() - 1
					, "");
		}
		if (point_pos == -1) {
			return SIGN + dbl_single_str;
		}
		format.setMaximumFractionDigits(decimales - nb_int);
		return SIGN + format.format(ABS);
	}

	/**
	 * Parses text into a BigDecimal, preferring an exact decimal copy of the text.
	 */
	public static final BigDecimal parseBigDecimal(String psNumber) {
		BigDecimal ltNumber = null;

		try {
			// Double.parseDouble serves only as a validity check and its result is discarded, so
			// the BigDecimal keeps the text's exact digits rather than a binary approximation.
			Double.parseDouble(psNumber);

			// Because this is inside the try, strings that Double accepts but BigDecimal rejects,
			// such as "NaN" or "1.5d", also end up in the fallback.
			ltNumber = new BigDecimal(psNumber);
		} catch (NumberFormatException pexep) {
			// The fallback uses WDChaine's numeric conversion of the same text.
			ltNumber = new BigDecimal(new WDChaine(psNumber).getNumericValue());
		}

		return ltNumber;
	}

	/**
	 * Turns a day code into text: fromJulianDay gives the Date and formatDateLocal formats it. A
	 * non-empty vsPatron then picks one part by its first letter, in any case: A or Y for the
	 * year, D or J for the day, M for the month.
	 */
	public static String formatDateFromCode(int viCode, String vsPatron) {
		Date vjdtDate = fromJulianDay(viCode);
		String vsDate = formatDateLocal(vjdtDate);

		if ((vsPatron != null) && (!vsPatron.equals(""))) {
			WDDate	vdatTemp	= new WDDate(vsDate);

			// Any other first letter returns the whole WDDate string; a null or empty vsPatron
			// returns the formatted text as it is.
			switch (vsPatron.charAt(0)) {
				case 'A':
				case 'Y':
				case 'a':
				case 'y':
					return vdatTemp.getYearString();
				case 'D':
				case 'd':
				case 'J':
				case 'j':
					return vdatTemp.getDayString();
				case 'm':
				case 'M':
					return vdatTemp.getMonthString();
			}

			return vdatTemp.getString();
		}

		return vsDate;
	}

	/**
	 * The inverse of toJulianDay: day 1 is 1800-01-01, and 366 gives 1801-01-01 because 1800 is
	 * not a leap year. It uses the shared per-thread calendar, cleared first so fields left by
	 * earlier calls do not leak into the result.
	 */
	public static Date fromJulianDay(int viJulianDay) {
		GregorianCalendar vc = getFrenchCalendar();
		vc.clear();
		vc.set(1800, Calendar.JANUARY, 1);
		vc.add(Calendar.DATE, viJulianDay - 1);
		int check = 0;
		// dates before the Gregorian reform of October 1582
		if ((vc.get(Calendar.YEAR) < 1582)
				|| ((vc.get(Calendar.YEAR) == 1582) && (vc
						.get(Calendar.MONTH) <= 10) && (vc.get(Calendar.DATE) <= 4))) {
			// For 1582, (1582-1500)/100 is 0 and check becomes 10, so ten days are taken off.
			check = (vc.get(Calendar.YEAR) - 1500) / 100;
			check = 10 - (check - check / 4);
		}
		// For later dates, check stays 0 and this add changes nothing.
		vc.add(Calendar.DATE, -check);
		return vc.getTime();
	}

	/**
	 * Converts each element with getString, so the result has the same length and order as the
	 * input.
	 */
	public static String[] toStringArray(WDObjet[] vaoTableau) {
		int vi = -1;
		int vLen = -1;

		vLen = vaoTableau.length;

		String[] vasRet = new String[vLen];

		vi = 0;

		while (vi < vLen) {
			try {
				vasRet[vi] = vaoTableau[vi].getString();

				vi++;
			} catch (NumberFormatException caSuitNickel) {
				throw caSuitNickel;
			}
		}

		return vasRet;
	}

	/**
	 * Picks the smaller integer wrapper that holds the value, with the int range inclusive at both
	 * ends: 42 gives WDEntier4 and 5000000000 gives WDEntier8.
	 */
	public static final WDNumerique toNumber(long l) {
		return (l >= Integer.MIN_VALUE) && (l <= Integer.MAX_VALUE) ? new WDEntier4(l)
				: new WDEntier8(l);
	}

	/**
	 * Reads a duration by walking the format and the value together from the right, so fields are
	 * anchored to the end of the value and a day count of any width can sit on the left. An empty
	 * format gives a default WDDuree, and the walk stops once the value is used up.
	 */
	public static WDDuree parseDuree(String vsStringFormat, String vsFormat) {
		int vlgFormat = vsFormat.length();
		int vlgValue = vsStringFormat.length();

		if (vlgFormat == 0) {
			return new WDDuree();
		}
		int ip = vlgFormat - 1;
		int iRes = vlgValue - 1;

		int milsec = 0;
		int sec = 0;
		int min = 0;
		int hours = 0;
		int jour = 0;
		int iSign = 1;

		// format and value are read from right to left
		while (ip >= 0) {
			char c = vsFormat.charAt(ip);
			if (iRes < 0) {
				break;
			}
			switch (c) {
				case '+':
					// The duration is negative only when the value character at the same position
					// from the right is '-'; otherwise the sign stays positive.
					if ((iRes >= 0) && (iRes == vsStringFormat.indexOf('-', iRes))) {
						iSign = -1;
					}
					break;
				case 'H':
					// A two-character hour field ending at ip is recognized through STRINGS[10].
					// The two value characters ending at iRes are parsed and both cursors move
					// back by two, while Math.max keeps the read inside the value when only one
					// character is left.
					if ((ip >= 1) && (ip - 1 == vsFormat.indexOf(STRINGS[10], ip - 1))) {
						hours = parseInt(vsStringFormat.substring(Math.max(0, iRes - 1), Math.min(vlgValue, iRes + 1)));

						iRes -= 2;
						ip -= 2;
						continue;
					}
					break;
				// The day field takes every digit to its left, however many, so "123" gives 123
				// days. Only the pattern cursor moves afterwards, since the value cursor has
				// already passed the digits.
				case 'J':
					StringBuilder tstb = new StringBuilder();
					while ((iRes >= 0) && (Character.isDigit(vsStringFormat.charAt(iRes)))) {
						tstb.append(vsStringFormat.charAt(iRes));
						iRes--;
					}

					jour = parseInt(tstb.reverse().toString());

					ip--;
					continue;
				case 'S':
					if ((ip >= 1) && (ip - 1 == vsFormat.indexOf(STRINGS[11], ip - 1))) {
						sec = parseInt(vsStringFormat.substring(Math.max(0, iRes - 1), Math.min(vlgValue, iRes + 1)));

						iRes -= 2;
						ip -= 2;
						continue;
					}
					break;
				case 'L':
					// Milliseconds come in three widths. The STRINGS[8] form reads three digits as
					// they are, the STRINGS[9] form reads two digits times 10, and a single letter
					// reads one digit times 100, so "7" gives 700.
					if ((ip >= 2) && (ip - 2 == vsFormat.indexOf(STRINGS[8], ip - 2))) {
						milsec = parseInt(vsStringFormat.substring(Math.max(iRes - 2, 0), Math.min(vlgValue, iRes + 1)));

						iRes -= 3;
						ip -= 3;
						continue;
					}
					if ((ip >= 1) && (ip - 1 == vsFormat.indexOf(STRINGS[9], ip - 1))) {
						milsec = parseInt(vsStringFormat.substring(Math.max(0, iRes - 1), Math.min(vlgValue, iRes + 1))) * 10;

						iRes -= 2;
						ip -= 2;
						continue;
					}
					milsec = parseInt(vsStringFormat.substring(Math.max(0, iRes), Math.min(vlgValue, iRes + 1))) * 100;

					iRes--;
					ip--;
					continue;
				case 'M':
					if ((ip >= 1) && (ip - 1 == vsFormat.indexOf(STRINGS[7], ip - 1))) {
						min = parseInt(vsStringFormat.substring(Math.max(0, iRes - 1), Math.min(vlgValue, iRes + 1)));

						iRes -= 2;
						ip -= 2;
						continue;
					}
					break;
			}

			// Any other pattern character, separators included, uses up exactly one value
			// character.
			iRes--;
			ip--;
		}

		return new WDDuree(jour, hours, min, sec, milsec, iSign);
	}

	/**
	 * Builds a Date by adding the value as an offset to a cleared per-thread calendar. When
	 * vbMilSec is false, the value is taken in units of ten milliseconds.
	 */
	public static Date longToDate(long lValeur, boolean vbMilSec) {
		GregorianCalendar vc = getFrenchCalendar();
		// clear() resets all fields, so the offset starts from 1 January 1970 at midnight in the
		// calendar's zone rather than from any earlier use.
		vc.clear();
		int newval;
		// added in int-sized chunks
		do {
			// Calendar.add takes an int, so larger values are added in chunks of at most
			// Integer.MAX_VALUE; a zero or negative value is added in one step and ends the loop.
			if (lValeur > Integer.MAX_VALUE) {
				newval = Integer.MAX_VALUE;
				lValeur -= Integer.MAX_VALUE;
			} else {
				newval = (int) lValeur;
				lValeur = 0L;
			}
			if (!vbMilSec) {
				newval *= 10;
				vc.add(Calendar.MILLISECOND, newval);
			} else {
				vc.add(Calendar.MILLISECOND, newval);
			}
		} while (lValeur > 0L);

		return vc.getTime();
	}

}
