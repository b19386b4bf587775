/*
 * Static helpers for the WDDate, WDHeure, WDDateHeure and WDDuree types: reading the current date,
 * shifting millisecond instants between the default and other time zones, computing Easter,
 * building first and last days of weeks, months and years, naming days and months, and rendering
 * dates, times, date-times and durations through text masks. formatDate and formatDuration scan
 * their mask left to right, formatTime replaces tokens in the mask text, and formatDateTime chains
 * formatDate and formatTime. Day and month names come first from the calling context's linguistic
 * options and otherwise from message resources. Mask tokens, resource keys and time zone IDs are
 * read by fixed index from the STRINGS table, which is filled at class load before the static
 * block builds the two name-to-index maps. The time zone alias map is built on first use by
 * getTimeZone and then reused.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WdCoreConstants;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Every member shown is static, so callers use the class through its name and no instance state
 * exists to set up.
 */
public class DateTimeFormatUtils
{

    static public final byte THREE_BYTE = 3;
    public static final int SIX = 6;
    /**
     * 3,600,000 = 60 × 60 × 1000; formatDateTime divides a zone offset by it to get whole hours,
     * truncating toward zero.
     */
    public static final int MILLIS_PER_HOUR = 3600000;
    public static final int NINE = 9;
    public static final int FIVE = 5;
    /**
     * 86,400,000 = 24 × 3,600,000, the length of a day with no DST shift.
     */
    public static final long MILLIS_PER_DAY = 86400000L;
    public static final int ELEVEN = 11;
    public static final byte ONE_BYTE = 1;
    /**
     * formatDateTimeDifference negates it to get the -1 factor for negative durations, and
     * formatTime passes it as the pad width of the one-width hour.
     */
    public static final int SIGN_POSITIVE = 1;
    public static final int TWO = 2;
    /**
     * getDateOfWeek multiplies the week offset by it to step whole weeks.
     */
    public static final int SEVEN = 7;
    /**
     * Used by formatTime for the 12-hour conversion and by createMonthEndDate as the upper month
     * bound.
     */
    static public final int TWELVE = 12;
    /**
     * 60,000; formatDateTime divides an offset by it and keeps the remainder modulo 60 as the
     * minutes part.
     */
    static public final int MILLIS_PER_MINUTE = 60 * 1000;
    static public final long EPOCH_OFFSET_MILLIS = 977616000000L;
    public static final int TEN = 10;
    public static final int FOUR = 4;
    /**
     * Eight, the length of a compact year-month-day string; it bounds getCompactCurrentDate and
     * isEightDigitDate and sizes the buffer in formatDateDifference.
     */
    public static final int DATE_STRING_LENGTH = "yyyyMMdd".length();
    /**
     * The lowercase l suffix makes the first factor a long, so the product 2,678,400,000 is
     * computed in long arithmetic; in int it would exceed 2,147,483,647 and wrap.
     */
    public static final long MILLIS_PER_31_DAYS = 1000l*60*60*24*31;
    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Three, taken from the length of a three-letter mask run; formatDate uses it for the short
     * day-name run and the abbreviation helpers use it as their cut length.
     */
    public static final int THREE = "MMM".length();
    public static final int TEN_ALT = 10;
    public static final byte FOUR_BYTE = 4;
    public static final byte TWO_BYTE = 2;
    public static final int SEVEN_DAYS = 7;

    /**
     * Null until the first call to getTimeZoneAliases, which fills it and keeps it for the life of
     * the class.
     */
    private static HashMap<String, String> timeZoneAliases;

    /**
     * Resource keys, mask tokens, time zone IDs and other fixed text used by the methods below,
     * each referenced by a fixed index; inserting or removing an entry shifts every later index
     * and breaks those references. Each entry is built once at class load through decryptChars.
     */
    private static final String[] STRINGS = new String[]{
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt("")),
            (String)  DateTimeFormatUtils.decryptChars(DateTimeFormatUtils.toCharArrayForDecrypt(""))};

    /**
     * Non-leap month lengths for January to December at indices 0 to 11; formatDateDifference
     * clones it before setting February to 29, so this shared table is not changed.
     */
    private static final int[] daysInMonth = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * These day numbers follow the Monday-first scheme that toMondayBasedDay returns, where Monday
     * is 1 and Sunday 7, so Saturday is 6 and Friday is derived as 5.
     */
    public static final byte SATURDAY_INDEX = 6;
    public static final byte FRIDAY_INDEX = SATURDAY_INDEX - 1;
    public static final byte SUNDAY_INDEX = 7;
    /**
     * Filled in the static block with two names per month mapping to 1 to 12; getMonthIndex
     * upper-cases its argument before the lookup, so only keys stored in upper case can ever
     * match.
     */
    protected static final Map<String, Integer> monthIndexByName;
    /**
     * Same scheme for days 1 to 7, two names each, read by getDayIndex with the same upper-case
     * lookup.
     */
    protected static final Map<String, Integer> dayIndexByName;
    public static String defaultDateMask;
    public static String defaultTimeMask;

    /**
     * Static initializers run in text order, so STRINGS is already built when this block runs; the
     * puts here pass their keys straight through decryptChars rather than through STRINGS.
     */
    static
    {
        // The capacities 20 and 60 are starting sizes only; HashMap resizes on its own, so they
        // never limit how many names are stored.
        monthIndexByName = new HashMap<String, Integer>(20);
        dayIndexByName = new HashMap<String, Integer>(60);

        // If two puts use the same key, the later one replaces the earlier value, so the order of
        // these lines matters only when keys repeat.
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 1);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 1);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 2);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 2);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 3);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 3);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 4);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 4);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 5);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 5);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 6);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 6);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 7);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 7);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 8);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 8);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 9);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 9);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 10);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 10);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 11);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 11);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 12);
        monthIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 12);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 1);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 1);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 2);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 2);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 3);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 3);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 4);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 4);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 5);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 5);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 6);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 6);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 7);
        dayIndexByName.put(decryptChars(toCharArrayForDecrypt("")), 7);
        defaultDateMask = null;
        defaultTimeMask = null;
    }

    /**
     * Each call constructs a fresh WDDate and reads its month; nothing is cached between calls.
     */
    public static final int getCurrentMonth()
    {
        WDDate currentDate = new WDDate();
        return currentDate.getMonth();
    }

    public static final int getCurrentYear()
    {
        WDDate currentDate = new WDDate();
        return currentDate.getYear();
    }

    /**
     * The current instant is handed to ValueConverter.formatDateDefault, which decides the text
     * layout.
     */
    public static final String getCurrentTimeString()
    {
        return ValueConverter.formatDateDefault(new Date());
    }

    /**
     * Same pattern as getCurrentTimeString but through ValueConverter.formatDateLocal, the
     * formatter getDateOfWeek also uses before parsing text back into a WDDate.
     */
    public static final String getCurrentDateString()
    {
        return ValueConverter.formatDateLocal(new Date());
    }

    /**
     * Keeps only the first DATE_STRING_LENGTH (8) characters of the compact form; substring throws
     * StringIndexOutOfBoundsException if that form is shorter than eight.
     */
    public static final String getCompactCurrentDate()
    {
        return ValueConverter.formatCompactDate(new Date()).substring(0, DATE_STRING_LENGTH);
    }

    /**
     * Subtracts the default zone's total offset from the instant; Calendar.getInstance uses the
     * default time zone and locale.
     */
    public static final long toUtcMillis(long millis)
    {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(millis);
        // The offset is the raw zone offset plus the DST offset in force at the input instant.
        // Example: in a zone at UTC+1 with DST active the offset is 7,200,000, so 10,000,000
        // becomes 2,800,000.
        int offset = today.get(Calendar.ZONE_OFFSET) + today.get(Calendar.DST_OFFSET);
        return millis - offset;
    }

    /**
     * Adds the same kind of offset that toUtcMillis subtracts. Each method measures the offset at
     * its own input instant, so around a DST switch applying one after the other may not give back
     * the starting value.
     */
    public static final long toLocalTime(long millis)
    {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(millis);
        int offset = today.get(Calendar.ZONE_OFFSET) + today.get(Calendar.DST_OFFSET);
        return millis + offset;
    }

    /**
     * Both offsets are measured at the same input instant, each as raw plus DST. Example: default
     * zone at UTC+1 (3,600,000) and timezone at UTC-5 (-18,000,000) give a gap of 21,600,000, so
     * the result is six hours earlier than millis.
     */
    public static final long convertToDefaultTimeZone(long millis, TimeZone timezone)
    {
        Calendar localTime = Calendar.getInstance();
        localTime.setTimeInMillis(millis);
        Calendar timeInTimezone = Calendar.getInstance(timezone);
        timeInTimezone.setTimeInMillis(millis);
        int timezoneOffset = timeInTimezone.get(Calendar.ZONE_OFFSET) +
                timeInTimezone.get(Calendar.DST_OFFSET);
        int localOffset = localTime.get(Calendar.ZONE_OFFSET) + localTime.get(Calendar.DST_OFFSET);
        return millis - (localOffset - timezoneOffset);
    }

    /**
     * Mirror of convertToDefaultTimeZone: the same gap is added instead of subtracted, so with the
     * UTC+1 and UTC-5 example the result is six hours later. Chaining the two returns the start
     * value whenever the offsets are equal at both instants.
     */
    public static final long convertFromDefaultTimeZone(long millis, TimeZone timezone)
    {
        Calendar localTime = Calendar.getInstance();
        localTime.setTimeInMillis(millis);
        Calendar timeInTimezone = Calendar.getInstance(timezone);
        timeInTimezone.setTimeInMillis(millis);
        int timezoneOffset = timeInTimezone.get(Calendar.ZONE_OFFSET) +
                timeInTimezone.get(Calendar.DST_OFFSET);
        int localOffset = localTime.get(Calendar.ZONE_OFFSET) + localTime.get(Calendar.DST_OFFSET);
        return millis + (localOffset - timezoneOffset);
    }

    /**
     * Leap-year rules are those of the calendar object ValueConverter supplies; nothing is
     * computed here.
     */
    public static boolean isLeapYear(int year)
    {
        return ValueConverter.getFrenchCalendar().isLeapYear(year);
    }

    // Easter Sunday as {year, month, day}, or null outside 1584..9999
    static short[] computeEasterDate(int year)
    {
        // Stays null when the year is outside the accepted range, which getEasterDate turns into
        // an empty string.
        short[] ep = null;
        // The test year > 1583 makes 1584 the first accepted year; the cap of 9999 keeps the year
        // at four digits for getEasterDate's output.
        if (year > 1583 && year <= 9999)
        {
            // All divisions below are integer divisions and their truncation is part of the
            // arithmetic. N runs 1 to 19 and C is the century number plus one; for 2024, N = 2024
            // % 19 + 1 = 11 and C = 21.
            int N = year % 19 + 1;
            int C = year / 100 + 1;
            // For 2024 these give B = 63 / 4 − 12 = 3, b = 173 / 25 − 5 = 1 and D = 10120 / 4 − 3
            // − 10 = 2517.
            int B = 3 * C / 4 - 12;
            int b = (8 * C + 5) / 25 - 5;
            int D = 5 * year / 4 - B - 10;
            // E lies in 0 to 29; for 2024, (121 + 20 + 1 − 3) % 30 = 19.
            int E = (11 * N + 20 + b - B) % 30;
            // E is raised by one when it is 24, or 25 with N above 11, before subtracting from 44;
            // for 2024, L = 44 − 19 = 25.
            int L = 44 - ((E == 25 && N > 11)
                    || E == 24 ? (E + 1) : E);
            // Values below 21 move 30 days later, so L always ends up between 21 and 50 counted as
            // days from the start of March.
            if (L < 21)
            {
                L += 30;
            }
            // M is the first day strictly after L with (D + M) % 7 equal to 0, so it lies 1 to 7
            // days later; for 2024, (2517 + 25) % 7 = 1, so M = 25 + 7 − 1 = 31.
            int M = L + 7 - (D + L) % 7;
            int jour;
            int mois;
            // M counts days from the start of March, so values of 32 and above fall in April: M =
            // 31 gives March 31 and M = 35 gives April 4.
            if (M > 31)
            {
                mois = 4;
                jour = M - 31;
            }
            else
            {
                mois = 3;
                jour = M;
            }
            // Year, month and day all fit in short because the year is capped at 9999.
            ep = new short[]{(short) year, (short) mois, (short) jour};
        }
        return ep;
    }

    /**
     * Builds a compact year-month-day string from computeEasterDate, with month and day passed
     * through ValueConverter.padLeft at width 2; for 2024 the parts are 2024, 3 and 31, and years
     * outside 1584 to 9999 give an empty string.
     */
    public static String getEasterDate(int year)
    {
        short[] easterDate = computeEasterDate(year);
        String result = "";
        if (easterDate != null)
        {
            // The year is appended as is; within the accepted range it always has four digits, so
            // with two-character month and day parts the result has eight characters, the buffer's
            // initial capacity.
            result = new StringBuffer(8).append(easterDate[0]).append(ValueConverter
                    .padLeft(easterDate[1], 2)).append(ValueConverter.padLeft(easterDate[2], 2))
                    .toString();
        }
        return result;
    }

    /**
     * Finds where beforeWord last occurs in pattern and copies the characters at the same position
     * from replacement, so pattern serves as a layout for replacement. Example: pattern ddMMyy,
     * replacement 311224 and beforeWord MM give index 2 and result 12.
     */
    public static final String extractLastOccurrence(String replacement, String pattern,
                                                     String beforeWord)
    {
        String result = "";
        int index = pattern.lastIndexOf(beforeWord);
        if (index != -1)
        {
            // When the match starts at or beyond replacement's end, result stays empty.
            if (index < replacement.length())
            {
                // The else branch gives the same slice when the end equals replacement's length,
                // and a shorter slice cut at replacement's end when beforeWord would run past it.
                if (index + beforeWord.length() < replacement.length())
                {
                    result = replacement.substring(index, index + beforeWord.length());
                }
                else
                {
                    result = replacement.substring(index, replacement.length());
                }
            }
            // For the two tokens at STRINGS[22] and STRINGS[21], the extracted text is read as a
            // number and gets one of two prefixes: STRINGS[20] for 50 or below, STRINGS[23] above
            // 50. This check runs even when result is empty.
            if (beforeWord.compareTo(STRINGS[22]) == 0 || beforeWord
                    .compareTo(STRINGS[21]) == 0)
            {
                int yearAsNumber = ValueConverter.parseInt(result);
                if (yearAsNumber <= 50)
                {
                    result = STRINGS[20] + result;
                }
                else
                {
                    result = STRINGS[23] + result;
                }
            }
        }
        return result;
    }

    /**
     * The length check runs first, so a WDDate whose text is not exactly eight characters is
     * rejected without calling isValid.
     */
    public static final boolean isEightDigitDate(WDDate value)
    {
        if (value.getString().length() != DATE_STRING_LENGTH)
        {
            return false;
        }
        return value.isValid();
    }

    public static final WDDate createMonthStartDate(int year, int month)
    {
        // Months outside 1 to 12 are reported through WDErreurManager with the message keyed by
        // STRINGS[0], the same key createMonthEndDate uses.
        if (month < 1 || month > 12)
        {
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[0],
                    new String[]{}));
        }
        // Allocated through ObjectAllocator with code 24, as every date factory in this class
        // does, then cast to WDDate; year, month and day are then set in that order.
        WDDate result = (WDDate) ObjectAllocator.createInstance(24);
        result.setYear(year);
        result.setMonth(month);
        result.setDay(1);
        return result;
    }

    public static final WDDate getEndOfWeek(WDDate date)
    {
        // A date that is not an internal variable is cloned first, so the caller's object is
        // changed only when isVariableInterne is true; either way the returned object is the one
        // that was moved.
        if (!date.isVariableInterne())
        {
            date = (WDDate) date.getClone();
        }
        // Adds 7 minus the day-of-week, so a date whose getDayOfWeek returns 3 moves forward 4
        // days to the day numbered 7.
        int currentDayOfWeek = date.getDayOfWeek();
        WDEntier4 p = new WDEntier4(7 - currentDayOfWeek);
        date.opIncProp(EWDPropriete.PROP_JOUR, p);
        return date;
    }

    public static final WDDate getStartOfWeek(WDDate date)
    {
        // Same copy rule as getEndOfWeek before the date is moved.
        if (!date.isVariableInterne())
        {
            date = (WDDate) date.getClone();
        }
        int currentDayOfWeek = date.getDayOfWeek();
        // Subtracts day-of-week minus one, so day 1 stays put and day 7 moves back 6 days.
        WDEntier4 p = new WDEntier4(currentDayOfWeek - 1);
        date.opDecProp(EWDPropriete.PROP_JOUR, p);
        return date;
    }

    public static final WDDate getStartOfMonth(WDDate date)
    {
        if (!date.isVariableInterne())
        {
            date = (WDDate) date.getClone();
        }
        // Only the day changes; month and year of the date or its copy are kept.
        date.setDay(1);
        return date;
    }

    public static final WDDate getEndOfMonth(WDDate date)
    {
        if (!date.isVariableInterne())
        {
            date = (WDDate) date.getClone();
        }
        // The day count is read from the date's own month and year, so the result is the last day
        // of that month.
        date.setDay(date.getDaysInMonth());
        return date;
    }

    public static final WDDate getStartOfYear(WDDate date)
    {
        if (!date.isVariableInterne())
        {
            date = (WDDate) date.getClone();
        }
        date.setDay(1);
        date.setMonth(1);
        return date;
    }

    /**
     * No range check is needed here because month and day are fixed at 1; only the year comes from
     * the caller.
     */
    public static final WDDate createYearStartDate(int year)
    {
        WDDate result = (WDDate) ObjectAllocator.createInstance(24);
        result.setYear(year);
        result.setMonth(1);
        result.setDay(1);
        return result;
    }

    public static final WDDate createMonthEndDate(int year, int month)
    {
        // Same bound and error key as createMonthStartDate, written with TWELVE.
        if (month < 1 || month > TWELVE)
        {
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[0],
                    new String[]{}));
        }
        WDDate result = (WDDate) ObjectAllocator.createInstance(24);
        result.setYear(year);
        result.setMonth(month);
        // Year and month are set before getDaysInMonth is read, so the count belongs to the target
        // month rather than to whatever month the fresh allocation held.
        result.setDay(result.getDaysInMonth());
        return result;
    }

    /**
     * Upper-cases the symbol with the default locale and looks it up in dayIndexByName, giving 1
     * to 7; unknown names give -1 and a null symbol throws NullPointerException.
     */
    public static final int getDayIndex(String symbol)
    {
        Integer index = dayIndexByName.get(symbol.toUpperCase());
        if (index == null)
        {
            return -1;
        }
        return index.intValue();
    }

    /**
     * Same as getDayIndex over monthIndexByName, giving 1 to 12 or -1.
     */
    public static final int getMonthIndex(String symbol)
    {
        Integer index = monthIndexByName.get(symbol.toUpperCase());
        if (index == null)
        {
            return -1;
        }
        return index.intValue();
    }

    /**
     * No wrap-around: 1 gives 0 here and 12 gives 13 in getNextIndex, so bringing the value back
     * into range is left to the caller.
     */
    public static final int getPreviousIndex(int lastMonthIndex)
    {
        return lastMonthIndex - 1;
    }

    public static final int getNextIndex(int lastMonthIndex)
    {
        return lastMonthIndex + 1;
    }

    /**
     * Converts Calendar.DAY_OF_WEEK values, where SUNDAY is 1 and MONDAY 2, to a Monday-first 1 to
     * 7 scale; Calendar.SUNDAY and any value outside 1 to 7 fall to default and give 7.
     */
    public static final byte toMondayBasedDay(int dayOfWeek)
    {
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            default:
                return 7;
        }
    }

    /**
     * Inverse of toMondayBasedDay for 1 to 7: Monday-first 1 to 6 become Calendar's 2 to 7 (MONDAY
     * to SATURDAY), and 7 or any other value becomes 1, Calendar.SUNDAY.
     */
    public static final int toSundayBasedDay(int dayOfWeek)
    {
        switch (dayOfWeek) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            default:
                return 1;
        }
    }

    /**
     * Returns the Monday that starts the given week of the year: week 1 starts at a Monday chosen
     * from January 1 by the switch below, and each later week adds seven days.
     */
    public static final WDDate getDateOfWeek(int week, int year, boolean monday)
    {
        // Calendar.getInstance uses the default zone and locale and starts at the current moment;
        // only YEAR and DAY_OF_YEAR are overwritten, so the time of day is left as it was.
        Calendar firstDay = Calendar.getInstance();
        firstDay.set(Calendar.YEAR, year);
        firstDay.set(Calendar.DAY_OF_YEAR, 1);
        int firstDayOfWeek = firstDay.get(Calendar.DAY_OF_WEEK);
        int diff = 0;
        // diff moves January 1 to a Monday. Monday stays, Sunday goes forward 1, Friday forward 3
        // and Saturday forward 2 whatever monday says; for Tuesday to Thursday, monday true goes
        // back to the Monday before January 1 and false forward to the next one.
        switch (firstDayOfWeek) {
            case Calendar.MONDAY:
                diff = 0;
                break;
            case Calendar.SUNDAY:
                diff = 1;
                break;
            case Calendar.TUESDAY:
                if (monday)
                {
                    diff = -1;
                }
                else
                {
                    diff = 6;
                }
                break;
            case Calendar.WEDNESDAY:
                if (monday)
                {
                    diff = -2;
                }
                else
                {
                    diff = 5;
                }
                break;
            case Calendar.THURSDAY:
                if (monday)
                {
                    diff = -3;
                }
                else
                {
                    diff = 4;
                }
                break;
            case Calendar.FRIDAY:
                diff = 3;
                break;
            case Calendar.SATURDAY:
                diff = 2;
                break;
        }
        // Example: January 1 on a Wednesday, monday true and week 3 give −2 + 2 × 7 = 12 days,
        // landing on January 13, a Monday. Calendar.add rolls into the previous or next year when
        // the sum crosses a year end.
        firstDay.add(Calendar.DAY_OF_YEAR, diff + (week - 1) * SEVEN);
        // The date is turned into text with ValueConverter.formatDateLocal and parsed back by the
        // allocator, so that formatter and the allocator must agree on the text layout.
        return (WDDate) ObjectAllocator.createInstanceFromValue(24, ValueConverter.formatDateLocal(firstDay.getTime()));
    }

    /**
     * Month names come from linguistic option (4, 0) split into a list: entry monthIndex − 1 is
     * used when the list is long enough, otherwise the message resource for that month. A list of
     * six names covers January to June and leaves July to December to the resources; indices
     * outside 1 to 12 give an empty string.
     */
    public static final String getMonthName(int monthIndex)
    {
        String monthName;
        // The option is read from the current call context on every call, so a change of language
        // settings applies from the next call.
        Object lingOpt = WDAppelContexte.
                getContexte().getLanguageSettings().getOptionLinguistique(4, 0);
        String[] monthLingOpt = null;
        if (lingOpt != null)
        {
            monthLingOpt = StringUtils.splitList(lingOpt
                    .toString());
        }
        // The STRINGS slot of each month's fallback key is not in month order (January uses 9,
        // February 6, March 2), so keep each case paired with its own index when editing.
        switch (monthIndex)
        {
            case 1:
                if (monthLingOpt != null && monthLingOpt.length >= 1)
                {
                    monthName = monthLingOpt[0];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[9], new String[]{});
                }
                break;
            case 2:
                if (monthLingOpt != null && monthLingOpt.length >= 2)
                {
                    monthName = monthLingOpt[1];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[6], new String[]{});
                }
                break;
            case 3:
                if (monthLingOpt != null && monthLingOpt.length >= 3)
                {
                    monthName = monthLingOpt[2];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[2], new String[]{});
                }
                break;
            case 4:
                if (monthLingOpt != null && monthLingOpt.length >= 4)
                {
                    monthName = monthLingOpt[3];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[3], new String[]{});
                }
                break;
            case 5:
                if (monthLingOpt != null && monthLingOpt.length >= 5)
                {
                    monthName = monthLingOpt[4];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[8], new String[]{});
                }
                break;
            case 6:
                if (monthLingOpt != null && monthLingOpt.length >= 6)
                {
                    monthName = monthLingOpt[5];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[1], new String[]{});
                }
                break;
            case 7:
                if (monthLingOpt != null && monthLingOpt.length >= 7)
                {
                    monthName = monthLingOpt[6];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[4], new String[]{});
                }
                break;
            case 8:
                if (monthLingOpt != null && monthLingOpt.length >= 8)
                {
                    monthName = monthLingOpt[7];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[5], new String[]{});
                }
                break;
            case 9:
                if (monthLingOpt != null && monthLingOpt.length >= 9)
                {
                    monthName = monthLingOpt[8];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[11], new String[]{});
                }
                break;
            case 10:
                if (monthLingOpt != null && monthLingOpt.length >= 10)
                {
                    monthName = monthLingOpt[9];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[12], new String[]{});
                }
                break;
            case 11:
                if (monthLingOpt != null && monthLingOpt.length >= 11)
                {
                    monthName = monthLingOpt[10];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[7], new String[]{});
                }
                break;
            case 12:
                if (monthLingOpt != null && monthLingOpt.length >= 12)
                {
                    monthName = monthLingOpt[11];
                }
                else
                {
                    monthName = MessageFormatter.getMessage(STRINGS[10], new String[]{});
                }
                break;
            default:
                monthName = "";
        }
        return monthName;
    }

    /**
     * At each mask position the longest run of one letter that forms a known token is replaced by
     * a date part, and every other character is copied unchanged. Runs are matched against the
     * upper-cased mask, while the original mask decides the letter case of names and whether a
     * single letter counts as a token.
     */
    public static final String formatDate(WDDate date, String mask)
    {
        // The refresh runs on the passed date itself, not a copy, before any of its getters are
        // used.
        date.refresh(true);
        StringBuffer result = new StringBuffer("");
        // A mask equal to STRINGS[257] is swapped for the default date mask from linguistic option
        // (0, 0); upperMask is derived after the swap so both copies describe the same text.
        if (mask.equals(STRINGS[257]))
        {
            mask = WDAppelContexte.getContexte().getLanguageSettings().
                    getOptionLinguistique(0, 0).toString();
        }
        String upperMask = mask.toUpperCase();
        // Scratch buffer of four chars refilled with the current letter, so runs of 4, 3, 2 or 1
        // of that letter can be built as prefixes of it.
        char[] chars = new char[4];
        int length = mask.length();
        int i = 0;
        while (i < length)
        {
            char tempChar = upperMask.charAt(i);
            switch (tempChar)
            {
                // A and Y both start a year token: four letters give the full year string and two
                // give its characters 2 and 3, e.g. 24 from 2024. A run of three gives the
                // two-digit form followed by one copied letter, and a lone letter is copied.
                case 'A':
                case 'Y':
                    Arrays.fill(chars, tempChar);
                    if (upperMask.indexOf(new String(chars, 0,
                            4), i) == i)
                    {
                        result.append(date.getYearString());
                        i += 4;
                    }
                    else if (upperMask.indexOf(new String(chars, 0, 2),
                            i) == i)
                    {
                        result.append(date.getYearString().substring(2, 4));
                        i += 2;
                    }
                    else
                    {
                        result.append(mask.charAt(i));
                        i++;
                    }
                    break;
                // D and J share the day tokens: a run of four gives the day name, three the short
                // day name, two the day string and one the day number. For names, the exact-case
                // slice of the original mask is compared with two STRINGS entries for capitalized
                // output and two for all upper-case output; any other case leaves the name as
                // returned.
                case 'D':
                case 'J':
                    Arrays.fill(chars, tempChar);
                    if (upperMask.indexOf(new String(chars, 0,
                            4), i) == i)
                    {
                        String day = date.getDayName();
                        int index = i + 4;
                        String txt = mask.substring(i, index);
                        if (txt.equals(STRINGS[263]) || txt
                                .equals(STRINGS[268]))
                        {
                            result.append(StringUtils.capitalize(day));
                        }
                        else if (txt.equals(STRINGS[267]) || txt
                                .equals(STRINGS[261]))
                        {
                            result.append(day.toUpperCase());
                        }
                        else
                        {
                            result.append(day);
                        }
                        i = index;
                    }
                    else if (upperMask.indexOf(new String(chars, 0,
                            THREE), i) == i)
                    {
                        String day = date.getShortDayName();
                        int index = i + THREE;
                        String txt = mask.substring(i, index);
                        if (txt.equals(STRINGS[269]) || txt
                                .equals(STRINGS[271]))
                        {
                            result.append(StringUtils.capitalize(day));
                        }
                        else if (txt.equals(STRINGS[273]) || txt
                                .equals(STRINGS[262]))
                        {
                            result.append(day.toUpperCase());
                        }
                        else
                        {
                            result.append(day);
                        }
                        i = index;
                    }
                    else if (upperMask.indexOf(new String(chars, 0,
                            2), i) == i)
                    {
                        result.append(date.getDayString());
                        i += 2;
                    }
                    else if (mask.indexOf(new String(chars, 0,
                            1), i) == i)
                    {
                        result.append(date.getDay());
                        i++;
                    }
                    else
                    {
                        result.append(mask.charAt(i));
                        i++;
                    }
                    break;
                // L prints the upper-cased initial of the day name through getDayInitial, but only
                // when the mask has an upper-case L; a lower-case l is copied. Each L is handled
                // alone, so LL prints the initial twice.
                case 'L':
                    if (mask.charAt(i) == tempChar)
                    {
                        result.append(getDayInitial(date.getDayOfWeek())
                                .toUpperCase());
                    }
                    else
                    {
                        result.append(mask.charAt(i));
                    }
                    i++;
                    break;
                // Month tokens are tried from longest to shortest: three four-character forms (two
                // exact-case checks, then one case-insensitive), three three-character forms in
                // the same pattern, then the case-insensitive two-character STRINGS[250]. The
                // advance after each match is hard-coded, so each of these entries must keep the
                // length its branch skips.
                case 'M':
                    if (mask.indexOf(STRINGS[266], i) == i)
                    {
                        result.append(StringUtils
                                .capitalize(date.getMonthName()));
                        i += 4;
                    }
                    else if (mask.indexOf(STRINGS[272], i) == i)
                    {
                        result.append(date.getMonthName()
                                .toUpperCase());
                        i += 4;
                    }
                    else if (upperMask.indexOf(STRINGS[265], i) == i)
                    {
                        result.append(date.getMonthName());
                        i += 4;
                    }
                    else if (mask.indexOf(STRINGS[260], i) == i)
                    {
                        result.append(StringUtils.capitalize(date
                                .getShortMonthName()));
                        i += 3;
                    }
                    else if (mask.indexOf(STRINGS[270], i) == i)
                    {
                        result.append(date.getShortMonthName()
                                .toUpperCase());
                        i += 3;
                    }
                    else if (upperMask.indexOf(STRINGS[264], i) == i)
                    {
                        result.append(date.getShortMonthName());
                        i += 3;
                    }
                    else if (upperMask.indexOf(STRINGS[250], i) == i)
                    {
                        result.append(date.getMonthString());
                        i += 2;
                    }
                    else if (mask.indexOf("", i) == i)
                    {
                        result.append(date.getMonth());
                        i++;
                    }
                    else
                    {
                        result.append(mask.charAt(i));
                        i++;
                    }
                    break;
                default:
                    result.append(mask.charAt(i));
                    i++;
            }
        }
        return result.toString();
    }

    /**
     * Gives the gap from first to last as years, months and days with borrowing, packed as a year
     * part of width 4 and month and day parts of width 2. Either date invalid, or last before
     * first, gives an empty string.
     */
    public static final String formatDateDifference(WDDate first, WDDate last)
    {
        String result = "";
        if (first.isValid() && last.isValid())
        {
            if (last.opInf(first))
            {
                return result;
            }
            // yearDiff drops by at most one below: either last's month is earlier than first's or
            // the day borrow finds no month to take from, never both, since the wrapped month gap
            // is at least 1.
            int yearDiff = last.getYear() - first.getYear();
            int monthDiff = 0;
            int dayDiff = 0;
            // When last's month is earlier in the year, one year is borrowed and the months wrap:
            // first in October and last in March give 12 − 10 + 3 = 5 months.
            if (last.getMonth() >= first.getMonth())
            {
                monthDiff = last.getMonth() - first.getMonth();
            }
            else
            {
                yearDiff--;
                monthDiff = 12 - first.getMonth() + last.getMonth();
            }
            // When last's day is earlier than first's, days are counted through the end of the
            // month before last's month, with February taken as 29 if last's year is a leap year.
            // Example: first 2024-01-15 and last 2024-03-10 give 29 − 15 + 10 = 24 days and the
            // month gap drops from 2 to 1.
            if (last.getDay() >= first.getDay())
            {
                dayDiff = last.getDay() - first.getDay();
            }
            else
            {
                int lastMonth = last.getMonth() - 1;
                // A last date in January borrows from December, index 12, whose length does not
                // depend on the leap year.
                if (lastMonth == 0)
                {
                    lastMonth = 12;
                }
                int[] daysOfMonth = daysInMonth.clone();
                if (last.isLeapYear())
                {
                    daysOfMonth[1] = 29;
                }
                // Math.max keeps the count from going negative when first's day is past the end of
                // that month: first 2023-01-31 and last 2024-03-01 give max(29, 31) − 31 + 1 = 1
                // day, so the result is 1 year, 1 month, 1 day.
                dayDiff = Math.max(daysOfMonth[lastMonth - 1], first.getDay()) - first.getDay() + last.getDay();
                // With no whole month left to borrow, a year is borrowed instead and the month gap
                // becomes 11: first 2023-03-20 and last 2024-03-05 give 0 years, 11 months and 29
                // − 20 + 5 = 14 days.
                if (monthDiff != 0)
                {
                    monthDiff--;
                }
                else
                {
                    yearDiff--;
                    monthDiff = 11;
                }
            }
            // Results with more than 9999 years, 12 or more months or 31 or more days give an
            // empty string instead of an oversized field.
            if (yearDiff > 9999 || monthDiff >= 12 || dayDiff >= 31)
            {
                return "";
            }
            // The year part goes through padLeft at width 4 and month and day at width 2, eight
            // characters in all when each fits.
            result = new StringBuffer(DATE_STRING_LENGTH).append(ValueConverter.padLeft(
                    yearDiff, 4)).append(ValueConverter.padLeft(monthDiff, 2)).append(
                    ValueConverter.padLeft(dayDiff, 2)).toString();
        }
        return result;
    }

    /**
     * Accepts the mask only after three checks in order: one of four markers (two substrings found
     * with lastIndexOf, two regular expressions that String.matches must match against the whole
     * mask), the substring STRINGS[250], and at least one of STRINGS[246] or STRINGS[245]. The
     * first two checks return false at once; the third only clears result.
     */
    public static final boolean isDateFormat(String mask)
    {
        boolean result = true;
        if (mask.lastIndexOf(STRINGS[249]) == -1 && !mask.matches(STRINGS[248]) && mask
                .lastIndexOf(STRINGS[247]) == -1 && !mask.matches(STRINGS[251]))
        {
            return false;
        }
        if (mask.indexOf(STRINGS[250]) == -1)
        {
            return false;
        }
        if (mask.indexOf(STRINGS[246]) == -1 && mask.indexOf(STRINGS[245]) == -1)
        {
            result = false;
        }
        return result;
    }

    /**
     * Writes end minus start as a sign character followed by days padded to 7 and hours, minutes,
     * seconds and hundredths padded to 2 each, 16 characters when each part fits, which matches
     * the buffer's initial capacity.
     */
    public static String formatDateTimeDifference(WDDateHeure startDateTime,
                                                  WDDateHeure endDateTime)
    {
        long timeDiff = endDateTime.getTotalMillis() - startDateTime.getTotalMillis();
        WDDuree d = new WDDuree(timeDiff);
        // For a negative duration every part is multiplied by the same factor of -1, so the
        // leading character carries the sign for the whole value.
        int signCorrection = 1;
        StringBuffer buffer = new StringBuffer(16);
        if (d.isNegative())
        {
            signCorrection = -SIGN_POSITIVE;
            buffer.append('-');
        }
        else
        {
            buffer.append('+');
        }
        return buffer.append(ValueConverter.padLeft(d.getDays() * signCorrection, 7))
                .append(ValueConverter.padLeft(d.getHours() * signCorrection, 2))
                .append(ValueConverter.padLeft(d.getMinutes() * signCorrection, 2))
                .append(ValueConverter.padLeft(d.getSeconds() * signCorrection, 2))
                .append(ValueConverter.padLeft(d.getHundredths() * signCorrection, 2)).
                        toString();
    }

    /**
     * Subtracts the values returned by getValeur().getInt() for the two times; the difference is
     * taken in long and then narrowed to int, in whatever unit those values use.
     */
    public static int getTimeDifference(WDHeure startTime, WDHeure endTime)
    {
        long starti = startTime.getValeur().getInt();
        long endi = endTime.getValeur().getInt();
        return (int) (endi - starti);
    }

    /**
     * The result is lastDate's value minus firstDate's, so swapping the arguments flips the sign.
     */
    public static final int getDaysBetween(WDDate firstDate, WDDate lastDate)
    {
        int lastDayi = lastDate.getInt();
        int firstDayi = firstDate.getInt();
        return lastDayi - firstDayi;
    }

    /**
     * Keeps the first character of getDayName's result; names of one character or fewer, including
     * the empty name for an unknown index, are returned whole.
     */
    public static final String getDayInitial(int dayIndex)
    {
        String result = getDayName(dayIndex);
        if (result.length() > ONE_BYTE)
        {
            result = result.substring(0, ONE_BYTE);
        }
        return result;
    }

    /**
     * Names longer than THREE (3) characters are cut to their first three; shorter names are
     * returned whole.
     */
    public static final String getAbbreviatedDayName(int day, boolean isSpecial)
    {
        String result = getDayName(day);
        if (result.length() > THREE)
        {
            result = result.substring(0, THREE) + (isSpecial ? "" : "");
        }
        return result;
    }

    /**
     * When WDApplicationManager reports language code 5, June and July keep four characters
     * instead of three; every other language and month cuts to three. Names within the limit are
     * returned whole, and the name itself always comes from getMonthName.
     */
    public static final String getShortMonthName(int month)
    {
        String result = getMonthName(month);
        if (WDApplicationManager.getInstance()
                .getCurrentLanguageCode() == 5 && (month == 6 || month == 7))
        {
            if (result.length() > FOUR)
            {
                result = result.substring(0, FOUR) + "";
            }
        }
        else if (result.length() > THREE)
        {
            result = result.substring(0, THREE) + "";
        }
        return result;
    }

    /**
     * Same lookup scheme as getMonthName with linguistic option (3, 0) and days 1 to 7: list entry
     * day − 1 when present, otherwise the message resource; any other day gives an empty string.
     */
    public static final String getDayName(int day)
    {
        Object lingOpt = WDAppelContexte.
                getContexte().getLanguageSettings().getOptionLinguistique(3, 0);
        String[] dayLingOpt = null;
        if (lingOpt != null)
        {
            dayLingOpt = StringUtils.splitList(lingOpt
                    .toString());
        }
        String result = "";
        switch (day)
        {
            case 1:
                if (dayLingOpt != null && dayLingOpt.length >= 1)
                {
                    result = dayLingOpt[0];
                }
                else
                {
                    result = MessageFormatter.getMessage(STRINGS[13], new String[]{});
                }
                break;
            case 2:
                if (dayLingOpt != null && dayLingOpt.length >= 2)
                {
                    result = dayLingOpt[1];
                }
                else
                {
                    result = MessageFormatter.getMessage(STRINGS[17], new String[]{});
                }
                break;
            case 3:
                if (dayLingOpt != null && dayLingOpt.length >= 3)
                {
                    result = dayLingOpt[2];
                }
                else
                {
                    result = MessageFormatter.getMessage(STRINGS[19], new String[]{});
                }
                break;
            case 4:
                if (dayLingOpt != null && dayLingOpt.length >= 4)
                {
                    result = dayLingOpt[3];
                }
                else
                {
                    result = MessageFormatter.getMessage(STRINGS[16], new String[]{});
                }
                break;
            case 5:
                if (dayLingOpt != null && dayLingOpt.length >= 5)
                {
                    result = dayLingOpt[4];
                }
                else
                {
                    result = MessageFormatter.getMessage(STRINGS[18], new String[]{});
                }
                break;
            case 6:
                if (dayLingOpt != null && dayLingOpt.length >= 6)
                {
                    result = dayLingOpt[5];
                }
                else
                {
                    result = MessageFormatter.getMessage(STRINGS[15], new String[]{});
                }
                break;
            case 7:
                if (dayLingOpt != null && dayLingOpt.length >= 7)
                {
                    result = dayLingOpt[6];
                }
                else
                {
                    result = MessageFormatter.getMessage(STRINGS[14], new String[]{});
                }
        }
        return result;
    }

    /**
     * Substitutes time parts into the mask by text replacement: the AM/PM marker if asked for,
     * then the hour tokens, minutes, seconds and the fraction. A null or empty mask gives an empty
     * string before anything else, and STRINGS[257] stands for the default time mask from
     * linguistic option (1, 0).
     */
    public static final String formatTime(WDHeure time, String timeMask, boolean milli)
    {
        if (timeMask == null || timeMask.equals(""))
        {
            return "";
        }
        if (timeMask.equals(STRINGS[257]))
        {
            timeMask = WDAppelContexte.getContexte().getLanguageSettings()
                    .getOptionLinguistique(1, 0).toString();
        }
        String result = timeMask;
        int hour = time.getHour();
        String amPm = STRINGS[274];
        // The 12-hour form is used only when the upper-cased mask contains STRINGS[281]. Hours 12
        // to 23 take the STRINGS[275] marker and 13 to 23 lose 12, so 15 becomes 3 and 12 stays
        // 12; hour 0 keeps the STRINGS[274] marker and becomes 12.
        if (timeMask.toUpperCase().indexOf(STRINGS[281]) >= 0)
        {
            if (hour >= TWELVE)
            {
                amPm = STRINGS[275];
                if (hour > TWELVE)
                {
                    hour -= TWELVE;
                }
            }
            else if (hour == 0)
            {
                hour = TWELVE;
            }
            // Only in this branch is result rebuilt from timeMask; otherwise it still holds
            // timeMask from the assignment above.
            result = StringUtils.replaceWithOptions(timeMask, STRINGS[281], amPm, 16);
        }
        // The hour is substituted under two tokens, first padded to width TWO and then to width
        // SIGN_POSITIVE (1), with minutes and seconds following in fixed order.
        result = StringUtils.replaceWithOptions(result, STRINGS[276], ValueConverter
                .padLeft(hour, TWO), 16);
        result = StringUtils.replaceWithOptions(result, STRINGS[279],
                ValueConverter.padLeft(hour, SIGN_POSITIVE) + "", 16);
        result = StringUtils.replaceWithOptions(result, STRINGS[250], time.getMinuteString(),
                16);
        result = StringUtils.replaceWithOptions(result, STRINGS[278], time.getSecondString(),
                16);
        // With milli the whole getMillis text replaces STRINGS[277]; without it, at most its first
        // two characters replace STRINGS[280], and Math.min keeps substring from failing when that
        // text is shorter than two.
        if (milli)
        {
            result = StringUtils.replaceWithOptions(result, STRINGS[277], time.getMillis(),
                    16);
        }
        else
        {
            int length = Math.min(time.getMillis().length(), TWO);
            result = StringUtils.replaceWithOptions(result, STRINGS[280], time.getMillis()
                    .substring(0, length), 16);
        }
        return result;
    }

    // A '+' followed by digits limits how many non-zero parts are written
    public static final String formatDuration(WDDuree duration, String mask)
    {
        // The mask is read with a StringCharacterIterator whose position is set directly after
        // multi-character tokens; hidden, maxParts and partCount carry the part-limit state across
        // the whole mask, and daysShown records that a J was already written.
        StringBuffer result = new StringBuffer("");
        int sign;
        // sign multiplies every part and is -1 for a negative duration; the '-' character itself
        // is written only at a '+' in the mask, so a mask without '+' gets no minus from this
        // method.
        if (duration.isNegative())
        {
            sign = -1;
        }
        else
        {
            sign = 1;
        }
        StringCharacterIterator iterator = new StringCharacterIterator(mask);
        char current = iterator.first();
        int index = iterator.getIndex();
        int hidden = 0;
        int maxParts = 0;
        int daysShown = 0;
        int partCount = 0;
        for (; index < iterator.getEndIndex(); index = iterator.getIndex())
        {
            // index moves past the '+' and the loop counts the digits after it, stepping the
            // iterator onto each; the final next() then leaves the iterator on the first character
            // after them. Example: +2 sets maxParts to 2, while a '+' with no digits leaves
            // maxParts unchanged.
            if (current == '+')
            {
                if (sign < 0)
                {
                    result.append('-');
                }
                index++;
                int digitCount = 0;
                int end;
                while (true)
                {
                    end = index + digitCount;
                    if (end >= mask.length() || !Character.isDigit(mask.charAt(end)))
                    {
                        break;
                    }
                    digitCount++;
                    iterator.next();
                }
                if (digitCount > 0)
                {
                    maxParts = ValueConverter.parseInt(mask.substring(index, end));
                }
                current = iterator.next();
            }
            else if (current == 'H')
            {
                if (mask.indexOf(STRINGS[276], index) == index)
                {
                    // Before any J has been written, a duration with a non-zero day part prints
                    // getTotal(DateUnit.HOUR) under the hour token instead of the hour part; once
                    // a J has appeared, only the hour part prints.
                    int value = (daysShown == 0 && duration.getDays() != 0
                            ? (int) duration.getTotal(DateUnit.HOUR) : duration.getHours()) * sign;
                    // Part limiting applies only while maxParts is positive and not yet passed. A
                    // zero part before any shown part is hidden without counting; any other part
                    // increments partCount and is hidden once the count exceeds maxParts. With
                    // limit 2 on 0 days, 3 h, 5 min, 7 s: days hidden, hours and minutes shown,
                    // seconds hidden.
                    if (maxParts > 0 && partCount <= maxParts)
                    {
                        if (value == 0 && partCount <= 0 || ++partCount > maxParts)
                        {
                            hidden = 1;
                        }
                        else
                        {
                            hidden = 0;
                        }
                    }
                    // hidden also governs plain characters further down, so literal text is
                    // dropped while the last part seen was hidden; once the limit is passed the
                    // outer test fails and hidden stays 1 for the rest of the mask.
                    if (hidden == 0)
                    {
                        result.append(ValueConverter.padLeft(value, 2));
                    }
                    // The two-character token is skipped by setting the iterator to index + 2; at
                    // the end of the mask getIndex then equals getEndIndex and the loop stops.
                    index += 2;
                    current = iterator.setIndex(index);
                }
                else
                {
                    if (hidden == 0)
                    {
                        result.append(current);
                    }
                    current = iterator.next();
                }
            }
            else if (current == 'J')
            {
                // J is a one-character token and prints the day part without padding; it sets
                // daysShown so later hour tokens print only the hour part.
                int value = duration.getDays() * sign;
                if (maxParts > 0 && partCount <= maxParts)
                {
                    if (value == 0 && partCount <= 0)
                    {
                        hidden = 1;
                    }
                    else
                    {
                        // Same counting as the two-character tokens, written as a ternary: the
                        // part is shown only while the incremented count stays within maxParts.
                        hidden = ++partCount > maxParts ? 1 : 0;
                    }
                }
                if (hidden == 0)
                {
                    result.append(value);
                }
                current = iterator.next();
                daysShown = 1;
            }
            else if (current == 'S')
            {
                if (mask.indexOf(STRINGS[278], index) == index)
                {
                    // Seconds are padded to two characters, like hours and minutes.
                    int value = duration.getSeconds() * sign;
                    if (maxParts > 0 && partCount <= maxParts)
                    {
                        if (value == 0 && partCount <= 0 || ++partCount > maxParts)
                        {
                            hidden = 1;
                        }
                        else
                        {
                            hidden = 0;
                        }
                    }
                    if (hidden == 0)
                    {
                        result.append(ValueConverter.padLeft(value, 2));
                    }
                    index += 2;
                    current = iterator.setIndex(index);
                }
                else
                {
                    if (hidden == 0)
                    {
                        result.append(current);
                    }
                    current = iterator.next();
                }
            }
            else if (current == 'L')
            {
                // Three forms of L: STRINGS[277] prints milliseconds padded to 3 and skips 3
                // characters, STRINGS[282] prints milliseconds divided by 10 padded to 2 and skips
                // 2, and a lone L prints the tenths part unpadded. The lone form has no part-limit
                // check, so it neither counts toward maxParts nor changes hidden.
                if (mask.indexOf(STRINGS[277], index) == index)
                {
                    int value = duration.getMilliseconds() * sign;
                    if (maxParts > 0 && partCount <= maxParts)
                    {
                        if (value == 0 && partCount <= 0 || ++partCount > maxParts)
                        {
                            hidden = 1;
                        }
                        else
                        {
                            hidden = 0;
                        }
                    }
                    if (hidden == 0)
                    {
                        result.append(ValueConverter.padLeft(value, 3));
                    }
                    index += 3;
                    current = iterator.setIndex(index);
                }
                else if (mask.indexOf(STRINGS[282], index) == index)
                {
                    int value = duration.getMilliseconds() * sign;
                    if (maxParts > 0 && partCount <= maxParts)
                    {
                        if (value == 0 && partCount <= 0 || ++partCount > maxParts)
                        {
                            hidden = 1;
                        }
                        else
                        {
                            hidden = 0;
                        }
                    }
                    if (hidden == 0)
                    {
                        // Integer division drops the last digit: 987 ms gives 98.
                        result.append(ValueConverter.padLeft(value / 10, 2));
                    }
                    index += 2;
                    current = iterator.setIndex(index);
                }
                else
                {
                    if (hidden == 0)
                    {
                        result.append(String.valueOf(duration.getTenths() * sign));
                    }
                    current = iterator.next();
                }
            }
            else if (current == 'M')
            {
                // M is tested only for the two-character STRINGS[250]; a lone M is copied as plain
                // text when not hidden.
                if (mask.indexOf(STRINGS[250], index) == index)
                {
                    int value = duration.getMinutes() * sign;
                    if (maxParts > 0 && partCount <= maxParts)
                    {
                        if (value == 0 && partCount <= 0 || ++partCount > maxParts)
                        {
                            hidden = 1;
                        }
                        else
                        {
                            hidden = 0;
                        }
                    }
                    if (hidden == 0)
                    {
                        result.append(ValueConverter.padLeft(value, 2));
                    }
                    index += 2;
                    current = iterator.setIndex(index);
                }
                else
                {
                    if (hidden == 0)
                    {
                        result.append(current);
                    }
                    current = iterator.next();
                }
            }
            else
            {
                if (hidden == 0)
                {
                    result.append(current);
                }
                current = iterator.next();
            }
        }
        return result.toString();
    }

    /**
     * Resolves a zone name in three steps: trim, rewrite the first case-insensitive occurrence of
     * STRINGS[252] into STRINGS[253], then swap an alias for its standard ID. TimeZone.getTimeZone
     * returns the GMT zone for an ID it does not recognize, so only a null id yields null.
     */
    public static final TimeZone getTimeZone(String id)
    {
        TimeZone result = null;
        if (id == null)
        {
            return null;
        }
        // White space at both ends is removed before any matching, so padded names resolve like
        // unpadded ones.
        id = id.trim();
        int index = id.toUpperCase().indexOf(STRINGS[252]);
        if (index != -1)
        {
            // Only the first occurrence is rewritten; the text before and after it is taken from
            // id with its own letter case.
            StringBuffer sbuf = new StringBuffer().append(id.substring(0, index)).append(
                    STRINGS[253]).append(id
                    .substring(index + STRINGS[252].length(), id.length()));
            id = sbuf.toString();
        }
        // The alias lookup is exact and case-sensitive and takes a single step, after the rewrite
        // above.
        String standardId = getTimeZoneAliases().get(id);
        if (standardId != null)
        {
            id = standardId;
        }
        result = TimeZone.getTimeZone(id);
        return result;
    }

    /**
     * Each put maps an alias ID to a standard ID, and several aliases share one target.
     */
    private static HashMap<String, String> getTimeZoneAliases()
    {
        if (timeZoneAliases == null)
        {
            // 175 is only a starting capacity for the 149 puts below; HashMap grows past it if
            // needed.
            timeZoneAliases = new HashMap<String, String>(175);
            timeZoneAliases.put(STRINGS[78], STRINGS[124]);
            timeZoneAliases.put(STRINGS[135], STRINGS[124]);
            timeZoneAliases.put(STRINGS[105], STRINGS[166]);
            timeZoneAliases.put(STRINGS[231], STRINGS[198]);
            timeZoneAliases.put(STRINGS[137], STRINGS[198]);
            timeZoneAliases.put(STRINGS[141], STRINGS[198]);
            timeZoneAliases.put(STRINGS[130], STRINGS[146]);
            timeZoneAliases.put(STRINGS[71], STRINGS[89]);
            timeZoneAliases.put(STRINGS[101], STRINGS[89]);
            timeZoneAliases.put(STRINGS[62], STRINGS[210]);
            timeZoneAliases.put(STRINGS[149], STRINGS[210]);
            timeZoneAliases.put(STRINGS[75], STRINGS[210]);
            timeZoneAliases.put(STRINGS[234], STRINGS[210]);
            timeZoneAliases.put(STRINGS[145], STRINGS[138]);
            timeZoneAliases.put(STRINGS[236], STRINGS[138]);
            timeZoneAliases.put(STRINGS[224], STRINGS[86]);
            timeZoneAliases.put(STRINGS[57], STRINGS[86]);
            timeZoneAliases.put(STRINGS[204], STRINGS[212]);
            timeZoneAliases.put(STRINGS[66], STRINGS[200]);
            timeZoneAliases.put(STRINGS[90], STRINGS[200]);
            timeZoneAliases.put(STRINGS[170], STRINGS[86]);
            timeZoneAliases.put(STRINGS[150], STRINGS[86]);
            timeZoneAliases.put(STRINGS[60], STRINGS[139]);
            timeZoneAliases.put(STRINGS[41], STRINGS[139]);
            timeZoneAliases.put(STRINGS[175], STRINGS[216]);
            timeZoneAliases.put(STRINGS[109], STRINGS[216]);
            timeZoneAliases.put(STRINGS[125], STRINGS[83]);
            timeZoneAliases.put(STRINGS[50], STRINGS[83]);
            timeZoneAliases.put(STRINGS[209], STRINGS[226]);
            timeZoneAliases.put(STRINGS[70], STRINGS[223]);
            timeZoneAliases.put(STRINGS[160], STRINGS[133]);
            timeZoneAliases.put(STRINGS[168], STRINGS[133]);
            timeZoneAliases.put(STRINGS[174], STRINGS[84]);
            timeZoneAliases.put(STRINGS[72], STRINGS[84]);
            timeZoneAliases.put(STRINGS[49], STRINGS[84]);
            timeZoneAliases.put(STRINGS[120], STRINGS[185]);
            timeZoneAliases.put(STRINGS[88], STRINGS[185]);
            timeZoneAliases.put(STRINGS[67], STRINGS[211]);
            timeZoneAliases.put(STRINGS[24], STRINGS[211]);
            timeZoneAliases.put(STRINGS[45], STRINGS[207]);
            timeZoneAliases.put(STRINGS[153], STRINGS[207]);
            timeZoneAliases.put(STRINGS[201], STRINGS[114]);
            timeZoneAliases.put(STRINGS[119], STRINGS[114]);
            timeZoneAliases.put(STRINGS[43], STRINGS[196]);
            timeZoneAliases.put(STRINGS[44], STRINGS[196]);
            timeZoneAliases.put(STRINGS[108], STRINGS[46]);
            timeZoneAliases.put(STRINGS[53], STRINGS[129]);
            timeZoneAliases.put(STRINGS[195], STRINGS[129]);
            timeZoneAliases.put(STRINGS[243], STRINGS[172]);
            timeZoneAliases.put(STRINGS[52], STRINGS[172]);
            timeZoneAliases.put(STRINGS[219], STRINGS[172]);
            timeZoneAliases.put(STRINGS[37], STRINGS[172]);
            timeZoneAliases.put(STRINGS[205], STRINGS[134]);
            timeZoneAliases.put(STRINGS[97], STRINGS[134]);
            timeZoneAliases.put(STRINGS[227], STRINGS[157]);
            timeZoneAliases.put(STRINGS[186], STRINGS[157]);
            timeZoneAliases.put(STRINGS[177], STRINGS[154]);
            timeZoneAliases.put(STRINGS[110], STRINGS[73]);
            timeZoneAliases.put(STRINGS[161], STRINGS[73]);
            timeZoneAliases.put(STRINGS[241], STRINGS[154]);
            timeZoneAliases.put(STRINGS[28], STRINGS[154]);
            timeZoneAliases.put(STRINGS[176], STRINGS[55]);
            timeZoneAliases.put(STRINGS[65], STRINGS[55]);
            timeZoneAliases.put(STRINGS[148], STRINGS[233]);
            timeZoneAliases.put(STRINGS[181], STRINGS[233]);
            timeZoneAliases.put(STRINGS[164], STRINGS[48]);
            timeZoneAliases.put(STRINGS[126], STRINGS[48]);
            timeZoneAliases.put(STRINGS[169], STRINGS[40]);
            timeZoneAliases.put(STRINGS[61], STRINGS[40]);
            timeZoneAliases.put(STRINGS[221], STRINGS[197]);
            timeZoneAliases.put(STRINGS[171], STRINGS[197]);
            timeZoneAliases.put(STRINGS[81], STRINGS[180]);
            timeZoneAliases.put(STRINGS[142], STRINGS[218]);
            timeZoneAliases.put(STRINGS[178], STRINGS[218]);
            timeZoneAliases.put(STRINGS[151], STRINGS[98]);
            timeZoneAliases.put(STRINGS[237], STRINGS[218]);
            timeZoneAliases.put(STRINGS[35], STRINGS[218]);
            timeZoneAliases.put(STRINGS[131], STRINGS[232]);
            timeZoneAliases.put(STRINGS[239], STRINGS[163]);
            timeZoneAliases.put(STRINGS[107], STRINGS[163]);
            timeZoneAliases.put(STRINGS[111], STRINGS[33]);
            timeZoneAliases.put(STRINGS[128], STRINGS[33]);
            timeZoneAliases.put(STRINGS[99], STRINGS[194]);
            timeZoneAliases.put(STRINGS[59], STRINGS[194]);
            timeZoneAliases.put(STRINGS[51], STRINGS[31]);
            timeZoneAliases.put(STRINGS[136], STRINGS[31]);
            timeZoneAliases.put(STRINGS[96], STRINGS[103]);
            timeZoneAliases.put(STRINGS[121], STRINGS[103]);
            timeZoneAliases.put(STRINGS[36], STRINGS[63]);
            timeZoneAliases.put(STRINGS[116], STRINGS[63]);
            timeZoneAliases.put(STRINGS[230], STRINGS[117]);
            timeZoneAliases.put(STRINGS[100], STRINGS[117]);
            timeZoneAliases.put(STRINGS[193], STRINGS[54]);
            timeZoneAliases.put(STRINGS[199], STRINGS[54]);
            timeZoneAliases.put(STRINGS[27], STRINGS[26]);
            timeZoneAliases.put(STRINGS[56], STRINGS[26]);
            timeZoneAliases.put(STRINGS[69], STRINGS[93]);
            timeZoneAliases.put(STRINGS[47], STRINGS[93]);
            timeZoneAliases.put(STRINGS[155], STRINGS[91]);
            timeZoneAliases.put(STRINGS[173], STRINGS[91]);
            timeZoneAliases.put(STRINGS[79], STRINGS[93]);
            timeZoneAliases.put(STRINGS[156], STRINGS[188]);
            timeZoneAliases.put(STRINGS[118], STRINGS[188]);
            timeZoneAliases.put(STRINGS[113], STRINGS[190]);
            timeZoneAliases.put(STRINGS[225], STRINGS[190]);
            timeZoneAliases.put(STRINGS[228], STRINGS[74]);
            timeZoneAliases.put(STRINGS[132], STRINGS[74]);
            timeZoneAliases.put(STRINGS[115], STRINGS[235]);
            timeZoneAliases.put(STRINGS[38], STRINGS[235]);
            timeZoneAliases.put(STRINGS[167], STRINGS[140]);
            timeZoneAliases.put(STRINGS[229], STRINGS[140]);
            timeZoneAliases.put(STRINGS[159], STRINGS[82]);
            timeZoneAliases.put(STRINGS[104], STRINGS[82]);
            timeZoneAliases.put(STRINGS[42], STRINGS[32]);
            timeZoneAliases.put(STRINGS[123], STRINGS[32]);
            timeZoneAliases.put(STRINGS[187], STRINGS[179]);
            timeZoneAliases.put(STRINGS[77], STRINGS[143]);
            timeZoneAliases.put(STRINGS[29], STRINGS[143]);
            timeZoneAliases.put(STRINGS[184], STRINGS[202]);
            timeZoneAliases.put(STRINGS[25], STRINGS[202]);
            timeZoneAliases.put(STRINGS[217], STRINGS[165]);
            timeZoneAliases.put(STRINGS[244], STRINGS[165]);
            timeZoneAliases.put(STRINGS[34], STRINGS[39]);
            timeZoneAliases.put(STRINGS[183], STRINGS[39]);
            timeZoneAliases.put(STRINGS[144], STRINGS[76]);
            timeZoneAliases.put(STRINGS[208], STRINGS[76]);
            timeZoneAliases.put(STRINGS[238], STRINGS[215]);
            timeZoneAliases.put(STRINGS[106], STRINGS[215]);
            timeZoneAliases.put(STRINGS[64], STRINGS[220]);
            timeZoneAliases.put(STRINGS[127], STRINGS[220]);
            timeZoneAliases.put(STRINGS[147], STRINGS[213]);
            timeZoneAliases.put(STRINGS[162], STRINGS[213]);
            timeZoneAliases.put(STRINGS[158], STRINGS[92]);
            timeZoneAliases.put(STRINGS[240], STRINGS[92]);
            timeZoneAliases.put(STRINGS[30], STRINGS[206]);
            timeZoneAliases.put(STRINGS[192], STRINGS[206]);
            timeZoneAliases.put(STRINGS[68], STRINGS[58]);
            timeZoneAliases.put(STRINGS[95], STRINGS[242]);
            timeZoneAliases.put(STRINGS[122], STRINGS[242]);
            timeZoneAliases.put(STRINGS[214], STRINGS[87]);
            timeZoneAliases.put(STRINGS[222], STRINGS[87]);
            timeZoneAliases.put(STRINGS[189], STRINGS[94]);
            timeZoneAliases.put(STRINGS[203], STRINGS[191]);
            timeZoneAliases.put(STRINGS[182], STRINGS[191]);
            timeZoneAliases.put(STRINGS[80], STRINGS[102]);
            timeZoneAliases.put(STRINGS[112], STRINGS[102]);
            // Second put for the key STRINGS[181], whose first put targets STRINGS[233]; the later
            // value replaces it, so this alias resolves to STRINGS[148]. STRINGS[148] is itself a
            // key, but getTimeZone looks up only once, so that second mapping is not followed.
            timeZoneAliases.put(STRINGS[181], STRINGS[148]);
            timeZoneAliases.put(STRINGS[85], STRINGS[148]);
            timeZoneAliases.put(STRINGS[152], STRINGS[148]);
        }
        return timeZoneAliases;
    }

    /**
     * Three paths chosen by the mask: the default-mask token formats date and time with their own
     * defaults; two fixed tokens give a fixed layout with an optional zone offset; any other mask
     * goes through formatDate and then formatTime.
     */
    public static final String formatDateTime(WDDateHeure dateTime, String mask)
    {
        StringBuffer result = new StringBuffer("");
        if (mask.equals(STRINGS[257]))
        {
            // Date and time each use their own default mask, joined by a single space.
            result.append(formatDate(dateTime.getPartieDate(), STRINGS[257])).append(" ");
            result.append(formatTime(dateTime.getPartieHeure(), STRINGS[257], false));
            return result.toString();
        }
        if (mask.equals(STRINGS[259]) || mask
                .equals(STRINGS[255]))
        {
            // For the STRINGS[255] token the default zone's offset at this instant is applied to
            // dateTime before formatting and no offset suffix is written; for STRINGS[259] the
            // time is formatted as it is and a non-zero offset is appended.
            boolean isUTC = mask.equals(STRINGS[255]);
            long date2 = dateTime.getTimeInMillis();
            TimeZone timezone = TimeZone.getDefault();
            // TimeZone.getOffset(long) includes the DST shift in force at that instant.
            int offset = timezone.getOffset(date2);
            if (isUTC)
            {
                dateTime.applyOffset(offset);
            }
            result.append(formatDate(dateTime.getPartieDate(), STRINGS[258])).append("");
            // Here formatTime receives milli true, so the full millisecond text replaces its
            // token.
            result.append(formatTime(dateTime.getPartieHeure(), STRINGS[256], true));
            if (isUTC || offset == 0)
            {
                result.append("");
            }
            else
            {
                String offsetMask = STRINGS[254];
                // Hours and minutes come from the signed offset and are then made absolute.
                // Example: 19,800,000 ms gives 5 hours and 330 % 60 = 30 minutes; -12,600,000
                // gives -3 and -210 % 60 = -30, printed as 3 and 30. Locale.getDefault() decides
                // how String.format writes the numbers.
                String offsetStr = String.format(Locale.getDefault(), offsetMask, Integer.valueOf(Math
                        .abs(offset / MILLIS_PER_HOUR)), Integer.valueOf(Math
                        .abs(offset / MILLIS_PER_MINUTE % 60)));
                String sign = offset >= 0 ? "" : "";
                result.append(sign).append(offsetStr);
            }
            return result.toString();
        }
        String dateMask = StringUtils.replaceAll(mask, "", WdCoreConstants.NUL_CHAR_STRING);
        // formatDate's output becomes the mask for formatTime, so time tokens that formatDate
        // copied through are filled in the second pass; NUL_CHAR_STRING is removed from the date
        // output before that pass.
        String datefmt = formatDate(dateTime.getPartieDate(), dateMask);
        datefmt = StringUtils.replaceAll(datefmt, WdCoreConstants.NUL_CHAR_STRING, "");
        // formatTime is called with milli false, so its fraction token gets at most two
        // characters.
        return formatTime(dateTime.getPartieHeure(), datefmt, false);
    }

    // Reverses the first-character tweak for one-character strings
    private static char[] toCharArrayForDecrypt(String chaine)
    {
        // toCharArray returns a new array, so decryptChars can overwrite it in place without
        // touching the string it came from.
        char[] c = chaine.toCharArray();
        if (c.length == 1)
        {
            c[0] = (char)(c[0] ^ 38);
        }
        return c;
    }

    // XOR-decodes a string with a five-value repeating key
    private static String decryptChars(char[] tab) {
        int n = tab.length;
        int cc;
        for (int i = 0; n > i; i++) {
            cc = tab[i];
            int a = (i % 5);
            if (a==0) cc ^= 96;
            else  if (a==1) cc ^= 50;
            else  if (a==2) cc ^= 82;
            else  if (a==3) cc ^= 4;
            else                                         cc ^= 38;
            // Each position is overwritten in place; the String is built from the changed array
            // only after the loop.
            tab[i]=(char)cc;
        }
        String s = new String(tab);
        // intern() returns the canonical instance, so equal entries in STRINGS and the map keys
        // share one String object.
        return s.intern();
    }
}
