/*
 * Drives a masked date and time entry field. setValue turns a mask text into a list of MaskSlot
 * entries, one per editable character, plus a display mask that it hands to a MaskFormatter.
 * insertText checks each keystroke against its slot through getMaskChar and the filter methods,
 * which also move the cursor. After each accepted edit, the buffer text is parsed back into the
 * WDDate and WDHeure fields, rendered by formatDateTime in the storage format chosen by setFormat,
 * and pushed to the control with modifValeurInterne. parseInput reads a stored value by format,
 * and formatValue renders the current value through the mask for display. setFormat should run
 * before setValue, and setValue before any keystroke, since the slot list, tokenStart and the
 * buffer mask are built there.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One instance holds the mask text, the slot layout, the cursor range and the current date and
 * time of one control; it implements IzSaisieMasque so the control can route keystrokes and values
 * through it.
 */
public class MaskedDateTimeField implements IzSaisieMasque {
  /**
   * Besides this constant, the code uses the underscore as the marker of an unfilled buffer
   * position: parseDate, parseTime, filterMonth and filterDigit test for '_' to tell empty slot
   * characters from typed digits.
   */
  public static final char SEPARATOR_CHAR = '_';
  
  /**
   * Storage-format codes returned by getModeCode and switched on by formatDateTime, parseInput and
   * isLongEnough; with MODE_NONE, formatDateTime stores the raw MaskFormatter text instead of
   * building a fixed layout.
   */
  public static final int MODE_NONE = 0;

  public static final int MODE_YYYYMMDD = 1;

  public static final int MODE_YYMMDD = 2;

  public static final int MODE_YYYY_MM_DD = 3;

  public static final int MODE_DDMMYYYY = 4;

  public static final int MODE_DDMMYY = 5;

  public static final int MODE_MMDDYYYY = 6;

  public static final int MODE_MMDDYY = 7;

  /**
   * Only this code and MODE_YYYYMMDDHHMMSSCCC make isTimeMode true, and therefore set hasTime in
   * setFormat, so only they allow time slots alongside date slots.
   */
  public static final int MODE_YYYYMMDDHHMMSS = 8;

  public static final int MODE_HHMM = 9;

  public static final int MODE_HHMMSS = 10;

  public static final int MODE_HHMMSSCC = 11;

  public static final int MODE_HH_MM_SS = 12;

  public static final int MODE_DD_MM_YYYY = 13;

  public static final int MODE_YYYYMMDDHHMMSSCCC = 14;

  // Types of the mask slots
  private static final int TOKEN_YEAR = 0;
  private static final int TOKEN_SHORT_YEAR = 1;
  private static final int TOKEN_MONTH_NAME = 2;
  private static final int TOKEN_SHORT_MONTH_NAME = 3;
  private static final int TOKEN_MONTH = 4;
  private static final int TOKEN_MONTH_VARIABLE = 5;
  private static final int TOKEN_DAY_NAME = 6;
  private static final int TOKEN_SHORT_DAY_NAME = 7;
  private static final int TOKEN_DAY = 8;
  private static final int TOKEN_DAY_VARIABLE = 9;
  /**
   * The numeric order of these types matters. appendToken keeps the largest date type and the
   * largest time type in finestDateSlot and finestTimeSlot, and formatDateTime compares that value
   * with TOKEN_MINUTE, TOKEN_SECOND, TOKEN_CENTISECOND and TOKEN_MILLISECOND to decide which time
   * fields it copies. Renumbering them would change which fields get stored.
   */
  private static final int TOKEN_HOUR = 10;
  private static final int TOKEN_HOUR_VARIABLE = 11;
  private static final int TOKEN_MINUTE = 12;
  private static final int TOKEN_SECOND = 13;
  private static final int TOKEN_CENTISECOND = 14;
  /**
   * appendToken does not fold the meridiem type into finestTimeSlot, so this value only acts as a
   * switch key in the filters, parsers and appendToken.
   */
  private static final int TOKEN_MERIDIEM = 16;
  private static final int TOKEN_MILLISECOND = 17;
  private static final int MAX_YEAR = 2089;
  /**
   * parseInput adds this base plus 100 to a two-digit year, so "24" becomes 24 + 1900 + 100 =
   * 2024.
   */
  private static final int DEFAULT_YEAR_BASE = 1900;

  /**
   * Special mask values recognised by setValue. Each of the first three replaces the mask with one
   * or both project.getOptionLinguistique results. OPTION_BUFFER_ONLY drops the MaskFormatter and
   * makes every later formatValue render through a DateMaskFormatter.
   */
  public final static String OPTION_LINGUISTIC_BOTH_ALT = decodeChars(toXorChars(""));
  
  public final static String OPTION_LINGUISTIC_FIRST = decodeChars(toXorChars(""));
  public final static String OPTION_LINGUISTIC_COMBINED = decodeChars(toXorChars(""));
  public final static String OPTION_BUFFER_ONLY = decodeChars(toXorChars(""));
  
  /**
   * Shared string table indexed throughout the class; each entry is built by decodeChars when the
   * class loads, and the trailing number on each row is the index of its last entry.
   */
  private static final String[] literals = { 
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 4
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 9
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 14
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 19
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 24
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 29
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 34
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 39
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 44
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 49
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 54
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 59
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 64
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 69
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 74
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), // 79
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars(""))
    };

  /**
   * Mask text after setValue has resolved any option value; getString and toString return it, and
   * formatValue scans it to render the value.
   */
  private String text          = "";
  /**
   * Display mask assembled by appendToken, one or more characters per mask character, then cut by
   * normalizeInput to the span from the first slot to the end of the last one.
   */
  private StringBuffer displayBuffer = new StringBuffer("");

  /**
   * hasDate comes from the constructor and hasTime from setFormat. Together they decide whether
   * letters such as 'H', 'S', 'C' and 'A' open slots or stay literal mask characters.
   */
  private boolean hasDate      = true;
  private boolean hasTime      = false;

  private final int offset = 0;
  /**
   * One entry per mask position. A slot character holds its MaskSlot, repeated once per character
   * of the slot, and a literal character holds null. After normalizeInput only the slot span
   * remains, so index 0 is the first slot character. The parsers rely on this repetition to skip a
   * slot's extra entries.
   */
  private ArrayList tokens = new ArrayList();
  /**
   * Set by appendToken: tokenStart and textStart mark where the first slot begins in tokens and
   * displayBuffer, and tokenEnd and textEnd mark the end of the latest slot. They stay at -1 until
   * a slot is seen, and normalizeInput turns -1 into 0. tokenStart is kept after trimming because
   * slot positions are recorded before the trim.
   */
  private int tokenStart         = -1;
  private int textStart         = -1;
  private int tokenEnd           = -1;
  private int textEnd           = -1;

  /**
   * Selection range computed by the filters and setCursorPosition after each key. The control
   * reads the start through getPosition and the end through getMaxLength.
   */
  private int cursorStart        = 0;
  private int cursorEnd       = 0;

  /**
   * Current value of the field. insertText and parseInput replace it, and formatDateTime,
   * formatValue and buildText read it. For a date-only field time stays null, and for a time-only
   * field date stays null.
   */
  private WDDate date        = null;
  private WDHeure time       = null;

  /**
   * Storage format chosen by setFormat; the constructor defaults it to MODE_YYYYMMDD for date
   * fields and MODE_HHMMSS for time fields.
   */
  private int format         = MODE_YYYYMMDD;
  /**
   * twelveHour is derived by setValue from the mask text and makes the filters accept 'A'/'P' and
   * the parsers convert hours. compact is true when the mask text matches either regular
   * expression checked by isValidDate or isNumericMask. It decides whether month names become
   * two-digit slots or name slots.
   */
  private boolean twelveHour = false;
  private boolean compact    = false;

  /**
   * Largest date and time slot types present in the mask. setValue resets them to -1 and
   * appendToken raises them, so a mask with no time slot leaves finestTimeSlot at -1 and
   * formatDateTime writes filler for every converted time field.
   */
  private int finestDateSlot      = -1;
  private int finestTimeSlot      = -1;

  /**
   * Non-null only after setValue received OPTION_BUFFER_ONLY. It then replaces the mask rendering
   * in formatValue and disables the convert step in formatDateTime.
   */
  private DateMaskFormatter textOverride = null;

  /**
   * Set to true when setValue receives OPTION_LINGUISTIC_FIRST or OPTION_LINGUISTIC_BOTH_ALT;
   * nothing in this class sets it back to false.
   */
  private boolean setByCode  = false;

  private ChampBase control  = null;

  /**
   * Holds the characters typed so far, laid out on the display mask. insertText writes into it,
   * parseDate and parseTime read its text, and formatValue refills it from the current value.
   */
  private MaskFormatter buffer = null;

  /**
   * The control is kept for value updates and focus moves. hasTime stays false until setFormat
   * picks a combined date and time format.
   */
  public MaskedDateTimeField(ChampBase champ, boolean isDateTime) {
    hasDate = isDateTime;
    control = champ;
    if (hasDate)
      format = MODE_YYYYMMDD;
    else
      format = MODE_HHMMSS;
    buffer = new MaskFormatter();
  }

  /**
   * Builds the storage string of the current value in the fixed layout of format. When convert is
   * true, time fields finer than the mask's finest time slot are written as the filler literals[1]
   * instead of their real digits. For example, in a mask with hours and minutes only, finestSlot
   * is TOKEN_MINUTE (12), so in MODE_HHMMSS the minutes are copied (12 >= 12) and the seconds
   * become filler (12 < 13).
   */
  private String formatDateTime(boolean convert, MaskedDateTimeField source) {
    int finestSlot = finestTimeSlot;

    // Without a distinct source, this field's own override disables conversion. With a source, its
    // finestTimeSlot is used when it has no override, and conversion is disabled when it has one.
    if (source == null || source == this) {
      if (textOverride != null)
        convert = false;
    } else if (source.textOverride == null) {
      finestSlot = source.finestTimeSlot;
    } else {
      convert = false;
    }

    String hour = "";
    StringBuffer textBuffer = new StringBuffer("");

    // Returns an empty string when the part that the field is built around is missing; this guard
    // keeps the date switch cases below from dereferencing a null date.
    if ((hasDate && date == null) || (!hasDate && time == null))
      return "";

    // Brings the hour to a 24-hour figure when a meridiem is set. If the meridiem equals
    // literals[22] and the hour is below 12, 12 is added (3 becomes 15). If it equals literals[5]
    // and the hour is 12, the hour becomes literals[1]. Any exception, such as a null meridiem or
    // a non-numeric hour, leaves the hour string as WDHeure returned it.
    if (time != null) {
      hour = time.getHourString();
      try {
        //Si on est en mode 12 h
        if (time.getMeridiem().equals(literals[22])) {
          final int heure = Integer.parseInt(time.getHourString());
          if (heure < 12) {
            hour = "" + (heure + 12);
          }
        } else if (time.getMeridiem().equals(literals[5])
            && Integer.parseInt(time.getHourString()) == 12) {
          hour = literals[1];
        }
      } catch (Exception e) {
      }
    }

    switch (format) {
      case MODE_NONE:
        // No fixed layout: the text currently held by the MaskFormatter is stored as it stands.
        textBuffer.append(this.buffer.getText());
        break;

      case MODE_YYYYMMDD:
        textBuffer.append(date.getYearString());
        textBuffer.append(date.getMonthString());
        textBuffer.append(date.getDayString());
        break;

      case MODE_YYMMDD:
        // Keeps characters 2 and 3 of the year string, so "2024" gives "24"; this assumes a year
        // string of at least four characters.
        textBuffer.append(date.getYearString().substring(2, 4));
        textBuffer.append(date.getMonthString());
        textBuffer.append(date.getDayString());
        break;

      case MODE_YYYY_MM_DD:
        textBuffer.append(date.getYearString());
        textBuffer.append('-');
        textBuffer.append(date.getMonthString());
        textBuffer.append('-');
        textBuffer.append(date.getDayString());
        break;

      case MODE_DDMMYYYY:
        textBuffer.append(date.getDayString());
        textBuffer.append(date.getMonthString());
        textBuffer.append(date.getYearString());
        break;

      case MODE_DDMMYY:
        textBuffer.append(date.getDayString());
        textBuffer.append(date.getMonthString());
        textBuffer.append(date.getYearString().substring(2, 4));
        break;

      case MODE_MMDDYYYY:
        textBuffer.append(date.getMonthString());
        textBuffer.append(date.getDayString());
        textBuffer.append(date.getYearString());
        break;

      case MODE_MMDDYY:
        textBuffer.append(date.getMonthString());
        textBuffer.append(date.getDayString());
        textBuffer.append(date.getYearString().substring(2, 4));
        break;

      case MODE_YYYYMMDDHHMMSS:
      case MODE_YYYYMMDDHHMMSSCCC:
        textBuffer.append(date.getYearString());
        textBuffer.append(date.getMonthString());
        textBuffer.append(date.getDayString());
        // A date-time format with no time yet stores literals[70] in place of the whole time part.
        if (time == null)
          textBuffer.append(literals[70]);
        else {
          textBuffer.append(hour);
          // With convert false every field is copied. Otherwise each field is copied only when the
          // mask reaches that precision, and filler takes its place when it does not.
          if (finestSlot >= TOKEN_MINUTE || !convert)
            textBuffer.append(time.getMinuteString());
          else
            textBuffer.append(literals[1]);
          if (finestSlot >= TOKEN_SECOND || !convert)
            textBuffer.append(time.getSecondString());
          else
            textBuffer.append(literals[1]);

          if (format == MODE_YYYYMMDDHHMMSSCCC) {
            // Milliseconds are the largest slot type, so with convert set they are copied only
            // when the mask itself holds a millisecond slot; otherwise literals[69] is written.
            if (finestSlot >= TOKEN_MILLISECOND || !convert)
              textBuffer.append(time.getMillis());
            else
              textBuffer.append(literals[69]);
          }
        }
        break;

      case MODE_HHMM:
        textBuffer.append(hour);
        if (finestSlot >= TOKEN_MINUTE || !convert)
          textBuffer.append(time.getMinuteString());
        else
          textBuffer.append(literals[1]);
        break;

      case MODE_HHMMSS:
        textBuffer.append(hour);
        if (finestSlot >= TOKEN_MINUTE || !convert)
          textBuffer.append(time.getMinuteString());
        else
          textBuffer.append(literals[1]);
        if (finestSlot >= TOKEN_SECOND || !convert)
          textBuffer.append(time.getSecondString());
        else
          textBuffer.append(literals[1]);
        break;

      case MODE_HHMMSSCC:
        textBuffer.append(hour);
        if (finestSlot >= TOKEN_MINUTE || !convert)
          textBuffer.append(time.getMinuteString());
        else
          textBuffer.append(literals[1]);
        if (finestSlot >= TOKEN_SECOND || !convert)
          textBuffer.append(time.getSecondString());
        else
          textBuffer.append(literals[1]);
        if (finestSlot >= TOKEN_CENTISECOND || !convert)
          textBuffer.append(time.getMillis().substring(0, 2));
        else
          textBuffer.append(literals[1]);
        break;

      case MODE_HH_MM_SS:
        textBuffer.append(hour);
        textBuffer.append(':');
        if (finestSlot >= TOKEN_MINUTE || !convert)
          textBuffer.append(time.getMinuteString());
        else
          textBuffer.append(literals[1]);
        textBuffer.append(':');
        if (finestSlot >= TOKEN_SECOND || !convert)
          textBuffer.append(time.getSecondString());
        else
          textBuffer.append(literals[1]);
        break;

      case MODE_DD_MM_YYYY:
        textBuffer.append(date.getDayString());
        textBuffer.append('-');
        textBuffer.append(date.getMonthString());
        textBuffer.append('-');
        textBuffer.append(date.getYearString());
        break;

      default:
        break;
    }

    return textBuffer.toString();
  }

  /**
   * Renders the current date and time through a mask for display, returning the text and loading
   * the digits into a MaskFormatter. With a source, this field's own buffer is refreshed first by
   * a call with null. Then either the source's override formats the value, or the source's mask
   * text is scanned and its buffer receives the digits. Without a source, this field's own mask
   * and buffer are used.
   */
  public String formatValue(MaskedDateTimeField source) {
    if (source != null) {
      if (source.textOverride != null) {
        formatValue((MaskedDateTimeField) null);
        return buildText(source.textOverride);
      }
      formatValue((MaskedDateTimeField) null);
    }

    if (textOverride != null)
      return buildText(textOverride);

    // With no value to show, the buffer mask is cleared and an empty string returned, so the
    // control shows an empty mask.
    if (hasDate && date == null) {
      if (buffer != null)
        buffer.applyMask("");
      return "";
    } else if (!hasDate && time == null) {
      if (buffer != null)
        buffer.applyMask("");
      return "";
    }

    StringBuffer resultBuffer = new StringBuffer();
    StringBuffer maskBuffer = new StringBuffer();

    String input = "";
    if (source != null)
      input = source.toString();
    else
      input = text;

    // Some patterns are matched on this uppercased copy so that they are recognised whatever their
    // case, while others are matched on the original text so that their case selects the output
    // casing.
    String masqueCopy = input.toUpperCase();

    // Walks the mask one pattern at a time. A recognised pattern appends its rendered value to
    // resultBuffer and, for numeric parts, the digits to maskBuffer, which later fills the
    // MaskFormatter; day and short month names go only to resultBuffer. After a match of n
    // characters, setIndex moves n - 1 places and next() at the loop end moves past the pattern: a
    // four-character pattern at index 0 leaves the iterator at 4.
    StringCharacterIterator iterator = new StringCharacterIterator(input);
    char car = iterator.first();
    while (iterator.getIndex() < iterator.getEndIndex()) {
      switch (car) {
        case 'D':
        case 'd':
          if (hasDate) {
            // The tests run in order. For the long and the short day name, an exact match with the
            // first literal capitalises the name, an exact match with the second uppercases it,
            // and a match on the uppercased copy leaves it as WDDate returns it. Then the
            // two-digit day is tried.
            if (input.indexOf(literals[21], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(StringUtils.capitalize(date.getDayName()));
              iterator.setIndex(iterator.getIndex() + 3);
            } else if (input.indexOf(literals[12], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getDayName().toUpperCase());
              iterator.setIndex(iterator.getIndex() + 3);
            } else if (masqueCopy.indexOf(literals[33], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getDayName());
              iterator.setIndex(iterator.getIndex() + 3);
            } else if (input.indexOf(literals[31], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(StringUtils.capitalize(date.getShortDayName()));
              iterator.setIndex(iterator.getIndex() + 2);
            } else if (input.indexOf(literals[16], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getShortDayName().toUpperCase());
              iterator.setIndex(iterator.getIndex() + 2);
            } else if (masqueCopy.indexOf(literals[27], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getShortDayName());
              iterator.setIndex(iterator.getIndex() + 2);
            } else if (input.indexOf(literals[17], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getDayString());
              maskBuffer.append(date.getDayString());
              iterator.setIndex(iterator.getIndex() + 1);
            } else if (input.indexOf("", iterator.getIndex()) == iterator.getIndex()) {
              // A day below 10 is shown without its leading zero, so "07" displays as '7', while
              // maskBuffer still receives both digits "07" for the MaskFormatter.
              if (Integer.parseInt(date.getDayString()) < 10)
                resultBuffer.append(date.getDayString().charAt(1));
              else
                resultBuffer.append(date.getDayString());
              maskBuffer.append(date.getDayString());
            } else
              resultBuffer.append(car);
          } else {
            resultBuffer.append(car);
          }
          break;
        case 'J':
        case 'j':
          if (hasDate) {
            if (input.indexOf(literals[10], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(StringUtils.capitalize(date.getDayName()));
              iterator.setIndex(iterator.getIndex() + 3);
            } else if (input.indexOf(literals[26], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getDayName().toUpperCase());
              iterator.setIndex(iterator.getIndex() + 3);
            } else if (masqueCopy.indexOf(literals[20], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getDayName());
              iterator.setIndex(iterator.getIndex() + 3);
            } else if (input.indexOf(literals[14], iterator.getIndex()) == iterator.getIndex()) {
              String dayStr = StringUtils.capitalize(date.getShortDayName());
              // A trailing period of the short day name is dropped only when it is the sole
              // period, because indexOf finds the first one; "lun." becomes "lun".
              if (dayStr.indexOf('.') == dayStr.length() - 1)
                dayStr = dayStr.substring(0, dayStr.length() - 1);
              resultBuffer.append(dayStr);
              iterator.setIndex(iterator.getIndex() + 2);
            } else if (input.indexOf(literals[19], iterator.getIndex()) == iterator.getIndex()) {
              String dayStr = date.getShortDayName().toUpperCase();
              if (dayStr.indexOf('.') == dayStr.length() - 1)
                dayStr = dayStr.substring(0, dayStr.length() - 1);
              resultBuffer.append(dayStr);
              iterator.setIndex(iterator.getIndex() + 2);
            } else if (masqueCopy.indexOf(literals[7], iterator.getIndex()) == iterator.getIndex()) {
              String dayStr = date.getShortDayName();
              if (dayStr.indexOf('.') == dayStr.length() - 1)
                dayStr = dayStr.substring(0, dayStr.length() - 1);
              resultBuffer.append(dayStr);
              iterator.setIndex(iterator.getIndex() + 2);
            } else if (input.indexOf(literals[28], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getDayString());
              maskBuffer.append(date.getDayString());
              iterator.setIndex(iterator.getIndex() + 1);
            } else if (input.indexOf("", iterator.getIndex()) == iterator.getIndex()) {
              if (Integer.parseInt(date.getDayString()) < 10)
                resultBuffer.append(date.getDayString().charAt(1));
              else
                resultBuffer.append(date.getDayString());
              maskBuffer.append(date.getDayString());
            } else
              resultBuffer.append(car);
          } else {
            resultBuffer.append(car);
          }
          break;
        case 'M':
        case 'm':
          if (hasDate) {
            if (input.indexOf(literals[4], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(StringUtils.capitalize(date.getMonthName()));
              // In a compact mask the month name gets a name slot with no buffer positions in
              // normalizeInput, so no month digits are written to maskBuffer here; in other masks
              // the name stands on a two-digit month slot and its digits are needed.
              if (!compact)
                maskBuffer.append(date.getMonthString());
              iterator.setIndex(iterator.getIndex() + 3);
            } else if (input.indexOf(literals[11], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getMonthName().toUpperCase());
              if (!compact)
                maskBuffer.append(date.getMonthString());
              iterator.setIndex(iterator.getIndex() + 3);
            } else if (masqueCopy.indexOf(literals[15], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getMonthName());
              if (!compact)
                maskBuffer.append(date.getMonthString());
              iterator.setIndex(iterator.getIndex() + 3);
            } else if (input.indexOf(literals[32], iterator.getIndex()) == iterator.getIndex()) {
              String monthString = StringUtils.capitalize(date.getShortMonthName());
              if (monthString.indexOf('.') == monthString.length() - 1)
                monthString = monthString.substring(0, monthString.length() - 1);
              resultBuffer.append(monthString);
              if (!compact)
                maskBuffer.append(date.getMonthString());
              iterator.setIndex(iterator.getIndex() + 2);
            } else if (input.indexOf(literals[9], iterator.getIndex()) == iterator.getIndex()) {
              String monthString = date.getShortMonthName().toUpperCase();
              if (monthString.indexOf('.') == monthString.length() - 1)
                monthString = monthString.substring(0, monthString.length() - 1);
              resultBuffer.append(monthString);
              if (!compact)
                maskBuffer.append(date.getMonthString());
              iterator.setIndex(iterator.getIndex() + 2);
            } else if (masqueCopy.indexOf(literals[23], iterator.getIndex()) == iterator.getIndex()) {
              String monthString = date.getShortMonthName();
              if (monthString.indexOf('.') == monthString.length() - 1)
                monthString = monthString.substring(0, monthString.length() - 1);
              resultBuffer.append(monthString);
              if (!compact)
                maskBuffer.append(date.getMonthString());
              iterator.setIndex(iterator.getIndex() + 2);
            } else if (input.indexOf(literals[18], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getMonthString());
              maskBuffer.append(date.getMonthString());
              iterator.setIndex(iterator.getIndex() + 1);
            } else if (input.indexOf(literals[34], iterator.getIndex()) == iterator.getIndex()
                && hasTime) {
              if (time == null) {
                resultBuffer.append('_');
                resultBuffer.append('_');
              } else {
                resultBuffer.append(time.getMinuteString());
                maskBuffer.append(time.getMinuteString());
              }
              iterator.setIndex(iterator.getIndex() + 1);
            } else if (input.indexOf("", iterator.getIndex()) == iterator.getIndex()) {
              // A month below 10 is shown as one digit, so "03" shows '3', while maskBuffer keeps
              // "03".
              if (Integer.parseInt(date.getMonthString()) < 10)
                resultBuffer.append(date.getMonthString().charAt(1));
              else
                resultBuffer.append(date.getMonthString());
              maskBuffer.append(date.getMonthString());
            } else
              resultBuffer.append(car);
          } else {
            // In a time-only mask, 'M' or 'm' followed by the literals[18] pattern (tested on the
            // uppercased copy) stands for minutes; any other 'M' is copied as it is.
            if (masqueCopy.indexOf(literals[18], iterator.getIndex()) != iterator
                .getIndex()) {
              resultBuffer.append(car);
            } else {
              resultBuffer.append(time.getMinuteString());
              maskBuffer.append(time.getMinuteString());
              iterator.setIndex(iterator.getIndex() + 1);
            }
          }
          break;
        // Only an uppercase 'Y' can start a year pattern. The literals[6] match skips three
        // further characters but adds nothing to maskBuffer, while the literals[29] match adds the
        // year digits.
        case 'Y':
          if (hasDate) {
            if (input.indexOf(literals[6], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getYearString());
              iterator.setIndex(iterator.getIndex() + 3);
            } else if (input.indexOf(literals[29], iterator.getIndex()) == iterator.getIndex()) {
              resultBuffer.append(date.getYearString());
              maskBuffer.append(date.getYearString());
              iterator.setIndex(iterator.getIndex() + 1);
            } else
              resultBuffer.append('Y');
          } else
            resultBuffer.append('Y');
          break;
        case 'H':
          // In a date field without time, 'H' is an ordinary character. In a field with time but
          // no value yet, an hour slot shows underscores: two for a matched two-character pattern,
          // one for a single 'H'.
          if (hasDate && !hasTime) {
            resultBuffer.append('H');
          } else if (input.indexOf(literals[3], iterator.getIndex()) == iterator
              .getIndex()) {
            if (hasTime && time == null) {
              resultBuffer.append('_');
              resultBuffer.append('_');
            } else {
              resultBuffer.append(time.getHourString());
              maskBuffer.append(time.getHourString());
            }
            iterator.setIndex(iterator.getIndex() + 1);
          } else if (hasTime && time == null)
            resultBuffer.append('_');
          else {
            // A single-'H' hour below 10 drops its leading zero on screen, "09" showing as '9',
            // while maskBuffer keeps both digits.
            if (Integer.parseInt(time.getHourString()) < 10)
              resultBuffer.append(time.getHourString().charAt(1));
            else
              resultBuffer.append(time.getHourString());
            maskBuffer.append(time.getHourString());
          }
          break;
        case 'S':
          if (hasDate && !hasTime) {
            resultBuffer.append('S');
          } else if (input.indexOf(literals[13], iterator.getIndex()) == iterator
              .getIndex()) {
            if (hasTime && time == null) {
              resultBuffer.append('_');
              resultBuffer.append('_');
            } else {
              resultBuffer.append(time.getSecondString());
              maskBuffer.append(time.getSecondString());
            }
            iterator.setIndex(iterator.getIndex() + 1);
          } else
            resultBuffer.append('S');
          break;
        case 'C':
          // A literals[24] match renders the full millisecond string and consumes three characters
          // (setIndex + 2, then next()). A literals[25] match renders its first two characters as
          // centiseconds and consumes two.
          if (hasDate && !hasTime) {
            resultBuffer.append('C');
          } else if (input.indexOf(literals[24], iterator.getIndex()) == iterator
              .getIndex()) {
            if (hasTime && time == null) {
              resultBuffer.append('_');
              resultBuffer.append('_');
              resultBuffer.append('_');
            } else {
              resultBuffer.append(time.getMillis());
              maskBuffer.append(time.getMillis());
            }
            iterator.setIndex(iterator.getIndex() + 2);
          } else if (input.indexOf(literals[25], iterator.getIndex()) == iterator
              .getIndex()) {
            if (hasTime && time == null) {
              resultBuffer.append('_');
              resultBuffer.append('_');
            } else {
              resultBuffer.append(time.getMillis().substring(0, 2));
              maskBuffer.append(time.getMillis().substring(0, 2));
            }
            iterator.setIndex(iterator.getIndex() + 1);
          } else
            resultBuffer.append('C');
          break;
        case 'A':
          // Year handling applies in a date-only field, or whenever the text at this point does
          // not start with the literals[5] pattern. In a date field, the two literals decide a
          // four-digit or a two-digit year. In a time field, 'A' is copied and literals[5] goes
          // into maskBuffer.
          if ((hasDate && !hasTime)
              || input.indexOf(literals[5], iterator.getIndex()) != iterator
                  .getIndex()) {
            if (hasDate) {
              if (input.indexOf(literals[30], iterator.getIndex()) == iterator.getIndex()) {
                resultBuffer.append(date.getYearString());
                maskBuffer.append(date.getYearString());
                iterator.setIndex(iterator.getIndex() + 3);
              } else if (input.indexOf(literals[8], iterator.getIndex()) == iterator
                  .getIndex()) {
                resultBuffer.append(date.getYearString().substring(2, 4));
                maskBuffer.append(date.getYearString().substring(2, 4));
                iterator.setIndex(iterator.getIndex() + 1);
              } else {
                resultBuffer.append('A');
              }
            } else {
              resultBuffer.append('A');
              maskBuffer.append(literals[5]);
            }
          } else {
            // Meridiem marker of a 12-hour time
            if (hasTime && time == null) {
              resultBuffer.append('_');
              resultBuffer.append('_');
            } else if (time.getMeridiem().equals(literals[5])) {
              resultBuffer.append(literals[5]);
              maskBuffer.append(literals[5]);
            } else if (time.getMeridiem().equals(literals[22])) {
              resultBuffer.append(literals[22]);
              maskBuffer.append(literals[22]);
            } else {
              resultBuffer.append(literals[22]);
              maskBuffer.append(literals[22]);
            }
            iterator.setIndex(iterator.getIndex() + 1);
          }
          break;
        default:
          resultBuffer.append(car);
          break;
      }

      car = iterator.next();
    }

    // The collected digits go to the buffer of the mask that was scanned: the source's when one is
    // given and has a buffer, otherwise this field's own.
    if (source != null && source.buffer != null) {
      source.buffer.applyMask(maskBuffer.toString());
    } else if (buffer != null)
      this.buffer.applyMask(maskBuffer.toString());

    return resultBuffer.toString();
  }

  /**
   * Checks one digit typed into a slot against a range given as two strings of digits. At offset 0
   * a digit inside the first-digit range is kept and the cursor steps one place. A larger digit is
   * rejected in a one-character slot; otherwise it is prefixed with beginPos's first character,
   * forming the whole value. At later offsets the digits so far plus the new one must not exceed
   * endPos as a number. Any exception rejects the key.
   */
  public String filterRange(char car, MaskSlot token, int currPos, int offset,
      String beginPos, String endPos) {
    try {

      int max = token.getLength();

      char begin = beginPos.charAt(offset);
      char end = endPos.charAt(offset);

      if (offset == 0) // si c'est le premier chiffre
      {
        if (car >= begin && car <= end) {
          this.cursorStart = currPos + 1;
          this.cursorEnd = currPos + 2;
          return car + "";
        } else if (max == 1) {
          return "";
        } else if (max > 2) {
          this.cursorStart = currPos + 2;
          this.cursorEnd = currPos + 3;
        } else {
          setCursorPosition(currPos, token);
        }

        return beginPos.charAt(0) + "" + car;
      } else {
        // The characters already typed in this slot are read from the buffer, from the slot start
        // (currPos - offset) up to currPos. They are joined with the new digit, fitted to the slot
        // length and compared with endPos. With '4' already typed and '7' pressed, 47 is compared
        // with endPos.
        if (Integer.parseInt(StringUtils.fitToLength((this.buffer.getText()
            .substring(currPos - offset, currPos))
            + car, max, "")) > Integer.parseInt(endPos))
          return "";
        else {
          // The cursor stays inside the slot while characters remain; the last character moves it
          // to the next slot.
          if (offset + 1 < max) {
            this.cursorStart = currPos + 1;
            this.cursorEnd = currPos + 2;
          } else
            setCursorPosition(currPos, token);

          return car + "";
        }
      }
    } catch (Exception e) {
    }

    return "";
  }

  /**
   * Maps a typed character at buffer position currPos to the text that insertText writes. A result
   * equal to literals[60] means only move the cursor, and an empty result means reject the key.
   * Positions outside the slot list are rejected, which is why setValue must have built the list
   * first.
   */
  private String getMaskChar(char car, int currPos) {
    if (currPos < 0 || currPos >= tokens.size()) {
      return "";
    }

    MaskSlot token = (MaskSlot) tokens.get(currPos);

    switch (car) {
      // Space, slash and colon do not enter the buffer: they jump the cursor to the next slot and
      // return literals[60], which insertText treats as a cursor move only.
      case ' ':
      case '/':
      case ':':
        setCursorPosition(currPos, token);
        return literals[60];
      default:
        break;
    }

    // Only digits reach the slot filters, plus 'A' or 'P' in either case when the mask has a
    // meridiem suffix; letters typed on a literal position, where the list entry is null, are
    // rejected.
    if (Character.isDigit(car)
        || (twelveHour && (Character.toUpperCase(car) == 'P' || Character
            .toUpperCase(car) == 'A'))) {
      if (token == null) {
        return "";
      }

      // currPos counts in the trimmed list, while slot positions count in the untrimmed one, so
      // tokenStart converts the position before subtracting. In the mask "(DD/MM", '(' shifts
      // tokenStart to 1 and the month slot was recorded at 4; pressing a key at trimmed position 3
      // gives offset 1 + 3 - 4 = 0, the first month digit.
      int offset = tokenStart + currPos - token.getCurrentPosition();

      // Hour slots go to filterDate, minute and second slots to filterMonthDigit, centiseconds to
      // filterYear, milliseconds to filterHour, days to filterDigit, months to filterMonth, and
      // the two year types to filterFirstDigit and filterSecondDigit.
      switch (token.getType()) {
        case TOKEN_YEAR:
          return filterFirstDigit(car, token, currPos, offset);

        case TOKEN_SHORT_YEAR:
          return filterSecondDigit(car, token, currPos, offset);

        case TOKEN_MONTH:
        case TOKEN_MONTH_VARIABLE:
          return filterMonth(car, token, currPos, offset);

        case TOKEN_MERIDIEM:
          return filterMeridiem(car, token, currPos, offset);

        case TOKEN_MILLISECOND:
          return filterHour(car, token, currPos, offset);

        case TOKEN_DAY:
        case TOKEN_DAY_VARIABLE:
          return filterDigit(car, token, currPos, offset);

        case TOKEN_HOUR:
        case TOKEN_HOUR_VARIABLE:
          return filterDate(car, token, currPos, offset);

        case TOKEN_MINUTE:
        case TOKEN_SECOND:
          return filterMonthDigit(car, token, currPos, offset);

        case TOKEN_CENTISECOND:
          return filterYear(car, token, currPos, offset);

        default:
          return "";
      }
    }

    return "";
  }

  // Characters that have a special meaning in the display mask
  private boolean isSeparator(char c) {
    return c == '#' || c == '\'' || c == '*' || c == '?' || c == 'A' || c == 'H'
        || c == 'L' || c == 'U';
  }

  /**
   * parseDate falls back on this year, and getDefaultMonth's month, when the mask has no year or
   * month slot or when those slots are empty.
   */
  private String getDefaultYear() {
    final WDDate currentDate = new WDDate();
    return currentDate.getYearString();
  }

  private String getDefaultMonth() {
    final WDDate currentDate = new WDDate();
    return currentDate.getMonthString();
  }

  /**
   * Moves the selection to the whole width of the next slot found from currPos on. When none
   * follows, the cursor goes past the current slot on Android, or when
   * control.isFinSaisieAutomatique() is false. Otherwise focus moves to the next control, which
   * requires the control to be a Champ.
   */
  private void setCursorPosition(int currPos, MaskSlot token) {
    int index = currPos;
    for (; index < tokens.size(); ++index) {
      MaskSlot mToken = (MaskSlot) tokens.get(index);
      // Entries are compared by identity, so the repeated copies of the current slot are skipped
      // and literal positions (null) are passed over.
      if (mToken != null && mToken != token) {
        this.cursorStart = index;
        this.cursorEnd = index + mToken.getLength();
        break;
      }
    }
    if (index == tokens.size()) {
      if (DeviceUtils.getPlatform() == PlatformType.ANDROID
          || !control.isFinSaisieAutomatique()) {
        this.cursorStart = currPos + token.getLength();
        this.cursorEnd = currPos + token.getLength();
      } else {
        Champ ctrl = (Champ) control;
        ctrl.transfererFocus();
      }
    }
  }

  /**
   * First-digit logic for four-digit year slots. At offset 0, '1' or '2' is kept and the cursor
   * moves one place. '0' is prefixed with literals[68] and '3' to '9' with literals[71], and both
   * move the cursor three places. At offsets 1 and 2 a digit is kept and the cursor steps one; at
   * offset 3 setCursorPosition moves to the next slot.
   */
  public String filterFirstDigit(char car, MaskSlot token, int currPos,
      int offset) {
    if (offset == 0) {
      switch (car) {
        case '0':
          cursorStart = currPos + 3;
          cursorEnd = currPos + 4;
          return literals[68] + car;

        case '1':
        case '2':
          cursorStart = currPos + 1;
          cursorEnd = currPos + 2;
          return car + "";

        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
          cursorStart = currPos + 3;
          cursorEnd = currPos + 4;
          return literals[71] + car;

        default:
          break;
      }
    }

    if (offset < 3) {
      cursorStart = currPos + 1;
      cursorEnd = currPos + 2;
    } else {
      setCursorPosition(currPos, token);
    }

    return car + "";
  }

  /**
   * Range check for two-digit year slots, with bounds literals[1] and literals[82].
   */
  public String filterSecondDigit(char car, MaskSlot token, int currPos,
      int offset) {
    return filterRange(car, token, currPos, offset, literals[1], literals[82]);
  }

  /**
   * Hour slots. In 12-hour mode a variable-width hour is checked like a month, from 1 to 12, and a
   * fixed hour against literals[67] to literals[72]. In 24-hour mode the range is literals[1] to
   * literals[73].
   */
  public String filterDate(char car, MaskSlot token, int currPos, int offset) {
    if (twelveHour) {
      if (token.getType() == TOKEN_HOUR_VARIABLE)
        return filterMonth(car, token, currPos, offset);
      else {
        return filterRange(car, token, currPos, offset, literals[67], literals[72]);
      }
    } else {
      return filterRange(car, token, currPos, offset, literals[1], literals[73]);
    }
  }

  /**
   * Two-digit value from 1 to 12. At offset 0, '0' or '1' waits for a second digit; any other
   * digit stands alone and the cursor jumps to the next slot. At offset 1 the first digit is read
   * back from the buffer: '1' then '3' gives 13 and '0' then '0' gives 0, both rejected. When the
   * first position is still '_', the cursor collapses to currPos and the key is rejected.
   */
  public String filterMonth(char car, MaskSlot token, int currPos, int offset) {
    try {
      if (offset == 0) {
        if (car == '0' || car == '1') {
          cursorStart = currPos + 1;
          cursorEnd = currPos + 2;
          return car + "";
        } else {
          setCursorPosition(currPos, token);
          return car + "";
        }
      } else {
        // The slot start in buffer coordinates is its recorded position minus tokenStart, the same
        // conversion that parseDate and parseTime use.
        char first = this.buffer.getText().charAt(token.getCurrentPosition() - tokenStart);
        if (first != '_') {
          int num = Integer.parseInt(first + "" + car);
          if (num > 0 && num <= 12) {
            setCursorPosition(currPos, token);
            return car + "";
          }
          return "";
        }
      }
    } catch (Exception e) {
    }

    cursorStart = currPos;
    cursorEnd = currPos;
    return "";
  }

  /**
   * Range check shared by minute and second slots, with bounds literals[1] and literals[2].
   */
  public String filterMonthDigit(char car, MaskSlot token, int currPos,
      int offset) {
    return filterRange(car, token, currPos, offset, literals[1], literals[2]);
  }

  /**
   * Range check used for centisecond slots, with the same bounds as two-digit years.
   */
  public String filterYear(char car, MaskSlot token, int currPos, int offset) {
    return filterRange(car, token, currPos, offset, literals[1], literals[82]);
  }

  /**
   * Two-digit value from 1 to 31. At offset 0, '0' to '3' waits for a second digit and '4' to '9'
   * stands alone, moving the cursor on. At offset 1 the pair is checked: '3' then '5' gives 35 and
   * is rejected, while '3' then '1' is kept. A first position still holding '_' rejects the key.
   */
  public String filterDigit(char car, MaskSlot token, int currPos, int offset) {
    try {
      if (offset == 0) {
        switch (car) {
          case '1':
          case '2':
          case '3':
          case '0':
            cursorStart = currPos + 1;
            cursorEnd = currPos + 2;
            return car + "";
          default:
            setCursorPosition(currPos, token);
            return car + "";
        }
      }

      char first = this.buffer.getText().charAt(token.getCurrentPosition() - tokenStart);
      if (first != '_') {
        int num = Integer.parseInt(first + "" + car);
        if (num > 0 && num <= 31) {
          setCursorPosition(currPos, token);
          return car + "";
        }
      }
    } catch (Exception e) {
    }

    return "";
  }

  /**
   * Range check used for millisecond slots, with bounds literals[69] and literals[74].
   */
  public String filterHour(char car, MaskSlot token, int currPos, int offset) {
    return filterRange(car, token, currPos, offset, literals[69], literals[74]);
  }

  /**
   * Only the first position of a meridiem slot takes a key: 'A' or 'a' writes literals[5] and 'P'
   * or 'p' writes literals[22], and both move the cursor to the next slot. Everything else is
   * rejected.
   */
  public String filterMeridiem(char car, MaskSlot token, int currPos,
      int offset) {
    if (offset == 0) {
      if (Character.toUpperCase(car) == 'A') {
        setCursorPosition(currPos, token);
        return literals[5];
      } else if (Character.toUpperCase(car) == 'P') {
        setCursorPosition(currPos, token);
        return literals[22];
      }
    }

    return "";
  }

  /**
   * Reads day, month and year from the buffer text, slot by slot, and builds a WDDate from year +
   * month + day, so "2024", "07" and "15" give "20240715". Missing month and year are taken from
   * getDefaultMonth and getDefaultYear. Any exception, such as a short string, a non-numeric part,
   * or the list ending while a slot's extra copies are being skipped, returns null.
   */
  public WDDate parseDate(String str) {
    String day = "";
    String year = "";
    String month = "";
    try {
      Iterator it = tokens.iterator();
      while (it.hasNext()) {
        MaskSlot mToken = (MaskSlot) it.next();
        if (mToken == null)
          continue;
        // The slot's characters are cut from the buffer text at its recorded position minus
        // tokenStart, for the slot length; a two-character slot recorded at 3 with tokenStart 0
        // reads characters 3 and 4.
        String param = str.substring(mToken.getCurrentPosition() - tokenStart,
            mToken.getCurrentPosition() - tokenStart + mToken.getLength());
        switch (mToken.getType()) {
          case TOKEN_YEAR:
            // A full year is used as is. A year missing only its last digit keeps its first three
            // digits, and any other partial year is ignored.
            if (param.indexOf('_') == -1)
              year = param;
            else if (param.indexOf('_') == 3)
              year = param.substring(0, 3) + "";
            // Four-digit year slots occupy four entries, so three extra next() calls step over the
            // copies just read; the two-character cases below skip one copy each.
            it.next();
            it.next();
            it.next();
            break;
          case TOKEN_SHORT_YEAR:
            if (param.indexOf('_') == -1)
              year = literals[68] + param;
            it.next();
            break;
          case TOKEN_MONTH:
          case TOKEN_MONTH_VARIABLE:
            // A complete pair is used as is; a pair whose second position is still empty keeps its
            // first digit alone, as in "1_" giving "1".
            if (param.indexOf('_') == -1)
              month = param;
            else if (param.charAt(0) != '_')
              month = param.charAt(0) + "";
            it.next();
            break;
          case TOKEN_DAY:
          case TOKEN_DAY_VARIABLE:
            if (param.indexOf('_') == -1)
              day = param;
            else if (param.charAt(0) != '_')
              day = param.charAt(0) + "";
            it.next();
            break;
          default:
            break;
        }
      }

      if (day.equals("")) {
        if (text.indexOf("") != -1)
          return null;
        day = literals[67];
      }
      if (month.equals(""))
        month = getDefaultMonth();
      if (year.equals(""))
        year = getDefaultYear();
      return new WDDate(year + month + day);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Reads the time fields from the buffer text slot by slot and returns a WDHeure, or null when
   * the text is shorter than the slot list, no hour was typed, or any step throws. Minutes,
   * seconds and centiseconds default to literals[1], and the millisecond value comes from a
   * millisecond slot when one was typed, otherwise from centiseconds times ten.
   */
  public WDHeure parseTime(String str) {
    WDHeure time = null;

    String hour = "";
    String minute = "";
    String second = "";
    String centiseconds = "";
    String meridiem = "";
    String milliseconds = "";

    try {
      if (str.length() < tokens.size())
        throw new Exception(); // Si le texte saisit n'est pas valide

      Iterator it = tokens.iterator();
      while (it.hasNext()) {
        MaskSlot mToken = (MaskSlot) it.next();
        if (mToken == null)
          continue;
        String param = str.substring(mToken.getCurrentPosition() - tokenStart,
            mToken.getCurrentPosition() - tokenStart + mToken.getLength());
        switch (mToken.getType()) {
          case TOKEN_HOUR:
          case TOKEN_HOUR_VARIABLE:
            if (param.indexOf('_') == -1)
              hour = param;
            else if (param.charAt(0) != '_')
              hour = param.charAt(0) + "";

            // In 12-hour mode a typed hour is brought to the 1 to 12 range: 0 becomes literals[72]
            // and 15 becomes "3". A non-numeric hour is cleared, which later makes the parse fail.
            if (twelveHour && !hour.equals("")) {
              try {
                int hr = Integer.parseInt(hour);
                if (hr == 0)
                  hour = literals[72];
                else if (hr > 12)
                  hour = (hr - 12) + "";
              } catch (Exception e) {
                hour = "";
              }
            }
            break;

          case TOKEN_MINUTE:
            if (param.indexOf('_') == -1)
              minute = param;
            else if (param.charAt(0) != '_')
              minute = param.charAt(0) + "";
            break;
          case TOKEN_SECOND:
            if (param.indexOf('_') == -1)
              second = param;
            else if (param.charAt(0) != '_')
              second = param.charAt(0) + "";
            break;
          case TOKEN_MILLISECOND:
            // A full three-digit value is used as is; when only the first digit was typed, it is
            // prefixed with literals[1].
            if (param.indexOf('_') == -1)
              milliseconds = param;
            else if (param.charAt(0) != '_')
              milliseconds = literals[1] + param.charAt(0);
            else if (param.charAt(1) != '_') {
              milliseconds = param.charAt(0) + "";
              milliseconds += param.charAt(1);
            }
            break;
          case TOKEN_MERIDIEM:
            // Anything other than the two meridiem literals leaves the meridiem empty.
            if (param.equals(literals[5]))
              meridiem = literals[5];
            else if (param.equals(literals[22]))
              meridiem = literals[22];
            else
              meridiem = "";
            break;
          case TOKEN_CENTISECOND:
            if (param.indexOf('_') == -1)
              centiseconds = param;
            else if (param.charAt(0) != '_')
              centiseconds = param.charAt(0) + "";
            break;

          default:
            break;
        }
      }

      // At least a valid hour is required; without it the exception sends the method to its null
      // result.
      if (hour.equals(""))
        throw new Exception(); // Il faut au moins une heure valide
      if (minute.equals(""))
        minute = literals[1];
      if (second.equals(""))
        second = literals[1];
      if (centiseconds.equals(""))
        centiseconds = literals[1];

      time = new WDHeure((hour + minute + second));
      time.setMeridiem(meridiem);
      // Milliseconds win over centiseconds. Without them, centiseconds are scaled by ten, so "45"
      // gives 450.
      int millisecondValue = 0;
      if (!milliseconds.equals(""))
        millisecondValue = Integer.parseInt(milliseconds);
      else
        millisecondValue = Integer.parseInt(centiseconds) * 10;
      time.setMillisecond(millisecondValue);

    } catch (Exception e) {
      time = null;
    }
    return time;
  }

  /**
   * Adds one mask element to the slot list and the display mask. A slot first raises
   * finestDateSlot or finestTimeSlot to its type when higher. A literal character adds a null
   * entry and its character. A slot records its start position, adds one list entry per character
   * and its placeholder text, and moves the span end. A day slot, a literal and a year slot give
   * [d, d, null, y, y, y, y], tokenStart 0 and tokenEnd 7.
   */
  private void appendToken(MaskSlot token, char identifier) {
    if (token != null) {
      switch (token.getType()) {
        case TOKEN_YEAR:
        case TOKEN_SHORT_YEAR:
        case TOKEN_MONTH_NAME:
        case TOKEN_SHORT_MONTH_NAME:
        case TOKEN_MONTH:
        case TOKEN_MONTH_VARIABLE:
        case TOKEN_DAY_NAME:
        case TOKEN_SHORT_DAY_NAME:
        case TOKEN_DAY:
        case TOKEN_DAY_VARIABLE:
          finestDateSlot = Math.max(finestDateSlot, token.getType());
          break;
        case TOKEN_HOUR:
        case TOKEN_HOUR_VARIABLE:
        case TOKEN_MINUTE:
        case TOKEN_SECOND:
        case TOKEN_CENTISECOND:
        case TOKEN_MILLISECOND:
          finestTimeSlot = Math.max(finestTimeSlot, token.getType());
          break;
        default:
          break;
      }
    }

    if (token == null) {
      tokens.add(null);
      // Literal characters that have a meaning in the display mask (isSeparator) take a separate
      // branch from other characters.
      if (isSeparator(identifier)) {
        displayBuffer.append("").append(identifier);
      } else {
        displayBuffer.append(identifier);
      }
    } else {
      switch (token.getType()) {
        case TOKEN_YEAR:
          // The first slot of the mask fixes the start of the span that normalizeInput keeps;
          // later slots leave it unchanged.
          if (tokenStart == -1) {
            tokenStart = tokens.size();
            textStart = displayBuffer.length();
          }

          // The end of the span is moved after every slot, so it ends up just past the last slot
          // and literal characters after it are dropped by normalizeInput.
          tokenEnd = tokens.size() + token.getLength();
          textEnd = displayBuffer.length() + token.getLength();

          // The position is recorded before the entries are added, so it is the index of the
          // slot's first character in the untrimmed list.
          token.setCurrentPosition(tokens.size());
          tokens.add(token);
          tokens.add(token);
          tokens.add(token);
          tokens.add(token);
          displayBuffer.append(literals[65]);
          break;

        // Variable-width slots always take two positions, the width of their widest value.
        case TOKEN_MONTH_VARIABLE:
        case TOKEN_DAY_VARIABLE:
        case TOKEN_HOUR_VARIABLE:
          if (tokenStart == -1) {
            tokenStart = tokens.size();
            textStart = displayBuffer.length();
          }

          tokenEnd = tokens.size() + token.getLength();
          textEnd = displayBuffer.length() + token.getLength();

          token.setCurrentPosition(tokens.size());
          tokens.add(token);
          tokens.add(token);
          displayBuffer.append(literals[64]);
          break;

        case TOKEN_MERIDIEM:
          if (tokenStart == -1) {
            tokenStart = tokens.size();
            textStart = displayBuffer.length();
          }

          tokenEnd = tokens.size() + token.getLength();
          textEnd = displayBuffer.length() + token.getLength();

          token.setCurrentPosition(tokens.size());
          tokens.add(token);
          tokens.add(token);
          displayBuffer.append(literals[66]);
          break;

        // Fixed-width slots add as many entries as their length: two for most types and three for
        // milliseconds. Name slots reach the default branch and add no entries at all, though they
        // still count toward finestDateSlot.
        case TOKEN_SHORT_YEAR:
        case TOKEN_MONTH:
        case TOKEN_DAY:
        case TOKEN_HOUR:
        case TOKEN_MINUTE:
        case TOKEN_SECOND:
        case TOKEN_CENTISECOND:
        case TOKEN_MILLISECOND:
          if (tokenStart == -1) {
            tokenStart = tokens.size();
            textStart = displayBuffer.length();
          }

          tokenEnd = tokens.size() + token.getLength();
          textEnd = displayBuffer.length() + token.getLength();

          token.setCurrentPosition(tokens.size());
          for (int i = 0; i < token.getLength(); ++i) {
            tokens.add(token);
            displayBuffer.append("");
          }
          break;

        default:
          break;
      }
    }
  }

  /**
   * True when literals[5] appears in the mask text and either ends two characters before the end
   * or is not followed by 'M'; setValue stores the result in twelveHour.
   */
  private boolean hasMeridiemSuffix() {
    final int pos = this.text.indexOf(literals[5]);
    if (pos == -1)
      return false;
    else if (pos == this.text.length() - 2
        || this.text.charAt(pos + 2) != 'M')
      return true;
    else
      return false;
  }

  /**
   * True only for the two combined date and time formats; setFormat copies the result into
   * hasTime.
   */
  private boolean isTimeMode() {
    return format == MODE_YYYYMMDDHHMMSS || format == MODE_YYYYMMDDHHMMSSCCC;
  }

  /**
   * Handles a keystroke, a paste or a deletion over begin..end. For non-empty text only its first
   * character is run through getMaskChar. A rejection restores the control's own selection, and a
   * cursor-move result changes nothing else. An accepted result is written into the buffer, the
   * date and time are parsed back, and the stored value is pushed to the control. Any exception
   * returns an empty string; otherwise the buffer text is returned.
   */
  @Override
  public String insertText(ChampBase ctrl, String text, int begin, int end,
      IzSaisieMasque sender) {
    try {
      if (!text.equals("")) {
        String maskedText = null;
        this.cursorStart = begin;
        this.cursorEnd = begin;
        maskedText = getMaskChar(text.charAt(0), begin);
        // A rejected key keeps the control's current selection rather than the begin position
        // assigned above.
        if (maskedText.equals("")) {
          this.cursorStart = ctrl.getDebutSelection();
          this.cursorEnd = ctrl.getFinSelection();
        } else if (!maskedText.equals(literals[60])) {
          buffer.applyMaskFrom(begin, end, maskedText);
          if (hasDate) {
            date = parseDate(buffer.getText());

            if (hasTime) {
              time = parseTime(buffer.getText());
            }
          } else {
            time = parseTime(buffer.getText());
          }
          // The sender must be a MaskedDateTimeField, or null; formatDateTime takes from it the
          // precision used when converting.
          control.modifValeurInterne(formatDateTime(true, (MaskedDateTimeField) sender));
        }
      } else {
        // Empty text clears the range in the buffer, and the cursor is then taken from the buffer
        // rather than from the filters.
        buffer.applyMaskFrom(begin, end, text);
        if (hasDate) {
          date = parseDate(buffer.getText());

          if (hasTime) {
            time = parseTime(buffer.getText());
          }
        } else {
          time = parseTime(buffer.getText());
        }
        control.modifValeurInterne(formatDateTime(true, (MaskedDateTimeField) sender));
        this.cursorStart = buffer.getCursor();
        this.cursorEnd = buffer.getCursor();
      }
    } catch (Exception e) {
      return "";
    }

    return buffer.getText();
  }

  @Override
  public int getPosition() {
    return this.cursorStart;
  }

  @Override
  public String getString() {
    return this.text;
  }

  @Override
  public int getMaxLength() {
    // Returns the selection end set by the filters, not a length.
    return this.cursorEnd;
  }

  /**
   * Drops the text, slots, value, control and buffer. Most methods would then dereference null
   * fields, so the instance should not be used afterwards.
   */
  @Override
  public void release() {
    this.text = null;
    this.displayBuffer = null;

    if (tokens != null) {
      tokens.clear();
      tokens = null;
    }

    this.date = null;
    this.time = null;

    control = null;
    if (buffer != null) {

      buffer.clear();
      buffer = null;
    }
  }

  /**
   * Call before setValue: hasTime, set here, decides in setValue and normalizeInput whether hour,
   * minute, second and meridiem patterns become slots in a date field.
   */
  public void setFormat(String text) {

    this.format = getModeCode(text);

    this.hasTime = isTimeMode();
  }

  /**
   * Compares the uppercased text with the spellings each code accepts, two for most date formats
   * and one for the time-only formats. The empty string maps to MODE_NONE. Any other text is
   * reported through AssertionReporter and falls back to MODE_YYYYMMDD.
   */
  public static int getModeCode(String text) {
    final String upText = text.toUpperCase();

    if (upText.equals(""))
      return MODE_NONE;
    else if (upText.equals(literals[39])
        || upText.equals(literals[57]))
      return MODE_YYYYMMDD;
    else if (upText.equals(literals[35])
        || upText.equals(literals[43]))
      return MODE_YYMMDD;
    else if (upText.equals(literals[59])
        || upText.equals(literals[56]))
      return MODE_YYYY_MM_DD;
    else if (upText.equals(literals[55])
        || upText.equals(literals[54]))
      return MODE_DDMMYYYY;
    else if (upText.equals(literals[44])
        || upText.equals(literals[40]))
      return MODE_DD_MM_YYYY;
    else if (upText.equals(literals[47])
        || upText.equals(literals[52]))
      return MODE_DDMMYY;
    else if (upText.equals(literals[42])
        || upText.equals(literals[49]))
      return MODE_MMDDYYYY;
    else if (upText.equals(literals[50])
        || upText.equals(literals[37]))
      return MODE_MMDDYY;
    else if (upText.equals(literals[38])
        || upText.equals(literals[41]))
      return MODE_YYYYMMDDHHMMSS;
    else if (upText.equals(literals[36])
        || upText.equals(literals[53]))
      return MODE_YYYYMMDDHHMMSSCCC;
    else if (upText.equals(literals[48]))
      return MODE_HHMM;
    else if (upText.equals(literals[58]))
      return MODE_HHMMSS;
    else if (upText.equals(literals[46]))
      return MODE_HHMMSSCC;
    else if (upText.equals(literals[51]))
      return MODE_HH_MM_SS;
    else {
      AssertionReporter.fail2(literals[45]);
      return MODE_YYYYMMDD;
    }
  }

  /**
   * Returns one format name per code; MODE_YYYYMMDD and any unknown code share the default branch.
   */
  public static String getFormatName(int code) {
    switch (code) {
      case MODE_NONE:
        return "";
      case MODE_YYMMDD:
        return literals[35];
      case MODE_YYYY_MM_DD:
        return literals[59];
      case MODE_DDMMYYYY:
        return literals[55];
      case MODE_DDMMYY:
        return literals[47];
      case MODE_MMDDYYYY:
        return literals[42];
      case MODE_MMDDYY:
        return literals[50];
      case MODE_YYYYMMDDHHMMSS:
        return literals[61];
      case MODE_HHMM:
        return literals[48];
      case MODE_HHMMSS:
        return literals[58];
      case MODE_HHMMSSCC:
        return literals[46];
      case MODE_HH_MM_SS:
        return literals[51];
      case MODE_DD_MM_YYYY:
        return literals[44];
      case MODE_YYYYMMDDHHMMSSCCC:
        return literals[62];
      default:
        return literals[39];
    }
  }

  /**
   * The regular expression literals[0] is matched against the whole mask text; setValue combines
   * this result with isValidDate to set compact.
   */
  public boolean isNumericMask() {
    return this.text.matches(literals[0]);
  }

  public boolean isValidDate() {
    return this.text
        .matches(literals[63]);
  }

  @Override
  public String insertTextWithOptions(ChampBase ctrl, String text, int cursor,
      int paste, boolean remove, boolean bs, IzSaisieMasque sender) {
    return null;
  }

  public WDHeure getTime() {
    return (this.time);
  }

  public WDDate getDate() {
    return (this.date);
  }

  public String getRawText() {
    return this.buffer.getText();
  }

  /**
   * Rebuilds the field for a new mask. Special option values are first replaced by the project's
   * linguistic options. Then the text is stored, compact is derived, and normalizeInput builds the
   * slots and display mask loaded into the buffer. compact must be known before normalizeInput,
   * because it decides whether month names get two-digit slots. finestDateSlot and finestTimeSlot
   * are reset so the new slots set them again.
   */
  @Override
  public void setValue(String text) {

    // StringBuffer.equals compares identity, so this test holds on every call and the display mask
    // and slot list always start empty.
    if (!displayBuffer.equals("")) {
      displayBuffer = new StringBuffer();
      tokens.clear();
    }

    WDProjet project = WDAppelContexte.getContexte().getProjet();

    this.finestDateSlot = -1;
    this.finestTimeSlot = -1;
    
    // literals[75] selects the project defaults: option (0, 0) and option (1, 0) joined by a space
    // when the field has time, otherwise option (0, 0) for a date field and option (1, 0) for a
    // time field.
    if (text.equals(literals[75])) {
      if (hasTime)
        text = project.getOptionLinguistique(0, 0).toString() + " "
            + project.getOptionLinguistique(1, 0).toString();
      else if (hasDate)
        text = project.getOptionLinguistique(0, 0).toString();
      else
        text = project.getOptionLinguistique(1,
            0).toString();
    } else if (text.equals(OPTION_LINGUISTIC_FIRST)) {
      text = project.getOptionLinguistique(0, 0).toString();
      setByCode = true;
    } else if (text.equals(OPTION_LINGUISTIC_BOTH_ALT)) {
      text = project.getOptionLinguistique(1, 0).toString();
      setByCode = true;
    } else if (text.equals(OPTION_LINGUISTIC_COMBINED)) {
      // The time part has literals[18] rewritten into literals[34], the form that normalizeInput
      // turns into a minute slot in a date field only when hasTime is set.
      String dateFormat = project.getOptionLinguistique(0, 0).toString();
      String timeFormat = project.getOptionLinguistique(1, 0).toString();
      text = dateFormat + " "
          + StringUtils.replace(timeFormat, literals[18],
              literals[34]);
    } else if (text.equals(OPTION_BUFFER_ONLY)) {
      // This early return leaves text, slots and twelveHour as they were; the buffer is gone, and
      // formatValue renders through the new formatter instead.
      this.buffer = null;
      this.textOverride = new DateMaskFormatter();
      return;
    }

    this.text = text;
    this.compact = isValidDate() || this.isNumericMask();

    String str = normalizeInput(text);

    this.buffer.setMask(str);
    this.twelveHour = hasMeridiemSuffix();
  }

  // Builds the slot list and the display mask from the mask text
  private String normalizeInput(String str) {
    // Scans the mask text with the same pattern tests as formatValue and calls appendToken once
    // per mask element. After an n-character match, setIndex moves n - 1 places and the loop's
    // next() steps past the rest. Lowercase 'd', 'j' and 'm' can start a pattern as well, while
    // 'Y', 'H', 'A', 'S' and 'C' count only in uppercase.
    StringCharacterIterator it = new StringCharacterIterator(str);
    char car = it.first();

    for (; it.getIndex() < it.getEndIndex(); car = it.next()) {
      switch (car) {
        case 'D':
        case 'd':
          if (hasDate) {
            // Long and short day names, in any of three spellings each, become name slots with no
            // width; a single day pattern becomes a fixed two-digit slot.
            if (str.indexOf(literals[33], it.getIndex()) == it
                .getIndex()
                || str.indexOf(literals[21], it.getIndex()) == it
                    .getIndex()
                || str.indexOf(literals[80], it.getIndex()) == it.getIndex()) {
              appendToken(new MaskSlot(this, "",
                  0, TOKEN_DAY_NAME, 0), car);
              it.setIndex(it.getIndex() + 3);
            } else if (str.indexOf(literals[27], it.getIndex()) == it
                .getIndex()
                || str.indexOf(literals[31], it.getIndex()) == it
                    .getIndex()
                || str.indexOf(literals[79], it.getIndex()) == it
                    .getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_SHORT_DAY_NAME, 0), car);
              it.setIndex(it.getIndex() + 2);
            } else if (str.indexOf(literals[17], it.getIndex()) == it
                .getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_DAY, 2), car);
              it.setIndex(it.getIndex() + 1);
            } else if (str.indexOf("", it.getIndex()) == it.getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_DAY_VARIABLE, 2), car);
            } else
              appendToken(null, car);
          } else
            appendToken(null, car);
          break;
        case 'J':
        case 'j':
          if (hasDate) {
            if (str.indexOf(literals[20], it.getIndex()) == it
                .getIndex()
                || str.indexOf(literals[10], it.getIndex()) == it
                    .getIndex()
                || str.indexOf(literals[78], it.getIndex()) == it
                    .getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_DAY_NAME, 0), car);
              it.setIndex(it.getIndex() + 3);
            } else if (str.indexOf(literals[7], it.getIndex()) == it
                .getIndex()
                || str.indexOf(literals[14], it.getIndex()) == it
                    .getIndex()
                || str.indexOf(literals[77], it.getIndex()) == it
                    .getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_SHORT_DAY_NAME, 0), car);
              it.setIndex(it.getIndex() + 2);
            } else if (str.indexOf(literals[28], it.getIndex()) == it
                .getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_DAY, 2), car);
              it.setIndex(it.getIndex() + 1);
            } else if (str.indexOf("", it.getIndex()) == it.getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_DAY_VARIABLE, 2), car);
            } else
              appendToken(null, car);
          } else
            appendToken(null, car);
          break;
        case 'Y':
          if (hasDate) {
            if (str.indexOf(literals[6], it.getIndex()) == it.getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_YEAR,
                  4), car);
              it.setIndex(it.getIndex() + 3);
            } else if (str.indexOf(literals[29], it.getIndex()) == it
                .getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_SHORT_YEAR, 2), car);
              it.setIndex(it.getIndex() + 1);
            } else
              appendToken(null, 'Y');
          } else
            appendToken(null, 'Y');
          break;
        case 'M':
        case 'm':
          if (hasDate) {
            if (str.indexOf(literals[15], it.getIndex()) == it
                .getIndex()
                || str.indexOf(literals[4], it.getIndex()) == it
                    .getIndex()
                || str.indexOf(literals[76], it.getIndex()) == it
                    .getIndex()) {
              // A month name becomes a two-digit numeric slot unless the mask is compact, in which
              // case it stays a name slot with no buffer positions.
              if (!compact)
                appendToken(new MaskSlot(this, "", 0, TOKEN_MONTH, 2), car);
              else
                appendToken(new MaskSlot(this, "", 0, TOKEN_MONTH_NAME, 0), car);
              it.setIndex(it.getIndex() + 3);
            } else if (str.indexOf(literals[23], it.getIndex()) == it
                .getIndex()
                || str.indexOf(literals[32], it.getIndex()) == it
                    .getIndex()
                || str.indexOf(literals[81], it.getIndex()) == it
                    .getIndex()) {
              if (!compact)
                appendToken(new MaskSlot(this, "", 0, TOKEN_MONTH, 2), car);
              else
                appendToken(new MaskSlot(this, "", 0, TOKEN_SHORT_MONTH_NAME, 0), car);
              it.setIndex(it.getIndex() + 2);
            } else if (str.indexOf(literals[18], it.getIndex()) == it
                .getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_MONTH, 2), car);
              it.setIndex(it.getIndex() + 1);
            } else if (str.indexOf(literals[34], it.getIndex()) == it
                .getIndex()
                && hasTime) {
              appendToken(new MaskSlot(this, "",
                  0, TOKEN_MINUTE, 2), car);
              it.setIndex(it.getIndex() + 1);
            } else if (str.indexOf("", it.getIndex()) == it.getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_MONTH_VARIABLE, 2), car);
            } else
              appendToken(null, car);
          } else if (str.indexOf(literals[18], it.getIndex()) == it
              .getIndex()
              || str.indexOf(literals[34], it.getIndex()) == it
                  .getIndex()) {
            appendToken(new MaskSlot(this, "", 0, TOKEN_MINUTE, 2), car);
            it.setIndex(it.getIndex() + 1);
          } else
            appendToken(null, car);
          break;
        case 'H':
          // In a date field without time, 'H' stays a literal. Otherwise it always opens an hour
          // slot: a fixed one for the literals[3] pattern, a variable one for anything else.
          if (hasDate && !hasTime) {
            appendToken(null, 'H');
          } else if (str.indexOf(literals[3], it.getIndex()) == it
              .getIndex()) {
            appendToken(new MaskSlot(this, "", 0, TOKEN_HOUR, 2), car);
            it.setIndex(it.getIndex() + 1);
          } else
            appendToken(new MaskSlot(this, "", 0, TOKEN_HOUR_VARIABLE, 2), car);
          break;
        case 'A':
          // In a date field, 'A' first tries the two year spellings. A meridiem slot is made only
          // when hasTime is also set; in a time-only field the meridiem is tried directly.
          if (hasDate) {
            if (str.indexOf(literals[30], it.getIndex()) == it
                .getIndex()) {
              appendToken(new MaskSlot(this, "",
                  0, TOKEN_YEAR, 4), car);
              it.setIndex(it.getIndex() + 3);
            } else if (str.indexOf(literals[8], it.getIndex()) == it
                .getIndex()) {
              appendToken(new MaskSlot(this, "", 0, TOKEN_SHORT_YEAR, 2), car);
              it.setIndex(it.getIndex() + 1);
            } else if (hasTime
                && str.indexOf(literals[5], it.getIndex()) == it
                    .getIndex()) {
              appendToken(new MaskSlot(this, "",
                  0, TOKEN_MERIDIEM, 2), car);
              it.setIndex(it.getIndex() + 1);
            } else
              appendToken(null, 'A');
          } else if (str.indexOf(literals[5], it.getIndex()) == it
              .getIndex()) {
            appendToken(new MaskSlot(this, "",
                0, TOKEN_MERIDIEM, 2), car);
            it.setIndex(it.getIndex() + 1);
          } else
            appendToken(null, 'A');
          break;
        case 'S':
          if (hasDate && !hasTime) {
            appendToken(null, car);
          } else if (str.indexOf(literals[13], it.getIndex()) == it
              .getIndex()) {
            appendToken(new MaskSlot(this, "", 0, TOKEN_SECOND, 2), car);
            it.setIndex(it.getIndex() + 1);
          } else
            appendToken(null, car);
          break;
        case 'C':
          if (hasDate && !hasTime) {
            appendToken(null, car);
          } else if (str.indexOf(literals[24], it.getIndex()) == it
              .getIndex()) {
            appendToken(new MaskSlot(this, "",
                0, TOKEN_MILLISECOND, 3), car);
            it.setIndex(it.getIndex() + 2);
          } else if (str.indexOf(literals[25], it.getIndex()) == it
              .getIndex()) {
            appendToken(new MaskSlot(this, "",
                0, TOKEN_CENTISECOND, 2), car);
            it.setIndex(it.getIndex() + 1);
          } else
            appendToken(null, car);
          break;
        default:
          appendToken(null, car);
          break;
      }
    }

    // A mask without any slot leaves both spans at zero, so the slot list and display mask become
    // empty.
    if (tokenStart == -1) {
      tokenStart = 0;
      textStart = 0;
    }

    if (tokenEnd == -1) {
      tokenEnd = 0;
      textEnd = 0;
    }

    // Keeps only the slot span. Slot positions still count from the untrimmed list, which is why
    // getMaskChar, filterMonth, filterDigit and the parsers adjust them by tokenStart.
    tokens = new ArrayList(tokens.subList(tokenStart, tokenEnd));
    displayBuffer = new StringBuffer(displayBuffer.toString().substring(
        textStart, textEnd));

    return displayBuffer.toString();
  }

  /**
   * Minimum text length per storage format: 8 for the eight-digit dates and MODE_HHMMSSCC, 6 for
   * the six-digit dates and MODE_HHMMSS, 4 for MODE_HHMM, 14 and 17 for the date-time formats, and
   * the default 10 for the two dash-separated dates. Any other code, MODE_HH_MM_SS aside at 8,
   * needs 0.
   */
  private boolean isLongEnough(String str) {
    int length = 10;
    switch (format) {
      case MODE_YYYYMMDD:
      case MODE_DDMMYYYY:
      case MODE_MMDDYYYY:
      case MODE_HHMMSSCC:
      case MODE_HH_MM_SS:
        length = 8;
        break;
      case MODE_YYMMDD:
      case MODE_DDMMYY:
      case MODE_MMDDYY:
      case MODE_HHMMSS:
        length = 6;
        break;
      case MODE_YYYY_MM_DD:
      case MODE_DD_MM_YYYY:
        break;
      case MODE_YYYYMMDDHHMMSS:
        length = 14;
        break;
      case MODE_HHMM:
        length = 4;
        break;
      case MODE_YYYYMMDDHHMMSSCCC:
        length = 17;
        break;
      default:
        length = 0;
        break;
    }
    return str.length() >= length;
  }

  public final boolean isSetByCode() {
    return this.setByCode;
  }

  /**
   * Parses a stored value and returns the text the control then holds; the control must be a Champ
   * for the cast.
   */
  public String formatInput(String input, boolean convert) {
    parseInput(input, convert, null);

    return ((Champ) control).getString();
  }

  /**
   * Replaces the current value from stored text in the layout of format. Each format reads its
   * digits at fixed positions, then the value is pushed to the control with formatDateTime and
   * returned rendered by formatValue. A format that finds too few characters leaves its part null;
   * fields beyond the available digits keep WDDate's defaults or are set to zero for times.
   */
  public String parseInput(String input, boolean convert, MaskedDateTimeField target) {
    time = null;
    date = null;

    switch (format) {

      // Without a fixed layout, the text is laid onto the mask and read back slot by slot, like a
      // typed entry.
      case MODE_NONE:
        if (hasDate) {
          buffer.applyMask(input);
          date = parseDate(buffer.getText());
        } else {
          buffer.applyMask(input);
          time = parseTime(buffer.getText());
        }
        break;

      case MODE_YYYYMMDD: {
        // Only the leading run of digits counts, so "20240715x" yields "20240715" and "2024-07-15"
        // yields "2024", which is too short here.
        final String valid = leadingDigits(input);
        if (valid.length() < 8) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setYear(Integer.parseInt(valid.substring(0, 4)));
        date.setMonth(Integer.parseInt(valid.substring(4, 6)));
        date.setDay(Integer.parseInt(valid.substring(6, 8)));
        break;
      }

      case MODE_YYMMDD: {
        final String valid = leadingDigits(input);
        if (valid.length() < 6) {
          date = null;
          break;
        }
        date = new WDDate();
        // Two-digit years are placed in the 2000s: "240715" gives year 24 + 1900 + 100 = 2024,
        // month 7 and day 15.
        date.setYear(Integer.parseInt(valid.substring(0, 2)) + DEFAULT_YEAR_BASE + 100);
        date.setMonth(Integer.parseInt(valid.substring(2, 4)));
        date.setDay(Integer.parseInt(valid.substring(4, 6)));
      }
        break;

      case MODE_YYYY_MM_DD:
        // Fixed positions 0-4, 5-7 and 8-10 are read without checking the separators, so
        // "2024-07-15" gives 2024, 7 and 15; a non-numeric part leaves date null.
        if (input.length() < 10) {
          date = null;
          break;
        }
        date = new WDDate();
        try {
          date.setYear(Integer.parseInt(input.substring(0, 4)));
          date.setMonth(Integer.parseInt(input.substring(5, 7)));
          date.setDay(Integer.parseInt(input.substring(8, 10)));
        } catch (Exception e) {
          date = null;
        }
        break;

      // Partial input is accepted: two or three digits set only the day, four to seven add the
      // month, and eight or more add the year.
      case MODE_DDMMYYYY: {
        final String valid = leadingDigits(input);
        if (valid.length() < 2) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setDay(Integer.parseInt(valid.substring(0, 2)));
        if (valid.length() < 4)
          break;
        date.setMonth(Integer.parseInt(valid.substring(2, 4)));
        if (valid.length() >= 8)
          date.setYear(Integer.parseInt(valid.substring(4, 8)));
        break;
      }

      case MODE_DDMMYY: {
        final String valid = leadingDigits(input);
        if (valid.length() < 2) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setDay(Integer.parseInt(valid.substring(0, 2)));
        if (valid.length() < 4)
          break;
        date.setMonth(Integer.parseInt(valid.substring(2, 4)));
        if (valid.length() >= 6)
          date.setYear(Integer.parseInt(valid.substring(4, 6)) + DEFAULT_YEAR_BASE
              + 100);
        break;
      }

      case MODE_MMDDYYYY: {
        final String valid = leadingDigits(input);
        if (valid.length() < 4) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setMonth(Integer.parseInt(valid.substring(0, 2)));
        date.setDay(Integer.parseInt(valid.substring(2, 4)));
        if (valid.length() >= 8)
          date.setYear(Integer.parseInt(valid.substring(4, 8)));
      }
        break;

      case MODE_MMDDYY: {
        final String valid = leadingDigits(input);
        if (valid.length() < 4) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setMonth(Integer.parseInt(valid.substring(0, 2)));
        date.setDay(Integer.parseInt(valid.substring(2, 4)));
        // Unlike MODE_DDMMYY, the two-digit year is offset by 2000 directly, which gives the same
        // result.
        if (valid.length() >= 6)
          date.setYear(Integer.parseInt(valid.substring(4, 6)) + 2000);
      }
        break;

      case MODE_YYYYMMDDHHMMSS:
      case MODE_YYYYMMDDHHMMSSCCC: {
        final String valid = leadingDigits(input);
        if (valid.length() < 8) {
          date = null;
        } else {
          date = new WDDate();
          date.setYear(Integer.parseInt(valid.substring(0, 4)));
          date.setMonth(Integer.parseInt(valid.substring(4, 6)));
          date.setDay(Integer.parseInt(valid.substring(6, 8)));
        }
        // The time part needs at least ten leading digits, meaning an eight-digit date plus two
        // hour digits; missing minutes and seconds become 0.
        if (valid.length() < 10) {
          time = null;
        } else {
          time = new WDHeure();
          // In 12-hour mode the 24-hour figure is split into hour and meridiem. 0 becomes 12 with
          // literals[5], 12 becomes 12 with literals[22], 15 becomes 3 with literals[22], and 9
          // stays 9 with literals[5].
          if (twelveHour) {
            int hour = Integer.parseInt(valid.substring(8, 10));
            if (hour == 0) {
              time.setHour(12);
              time.setMeridiem(literals[5]);
            } else if (hour == 12) {
              time.setHour(12);
              time.setMeridiem(literals[22]);
            } else if (hour > 12) {
              time.setHour((hour - 12));
              time.setMeridiem(literals[22]);
            } else {
              time.setHour(hour);
              time.setMeridiem(literals[5]);
            }
          } else {
            time.setHour(Integer.parseInt(valid.substring(8, 10)));
          }
          if (valid.length() < 12) {
            time.setMinute(0);
            time.setSecond(0);
          } else {
            time.setMinute(Integer.parseInt(valid.substring(10, 12)));
            if (valid.length() < 14)
              time.setSecond(0);
            else {
              time.setSecond(Integer.parseInt(valid.substring(12, 14)));
              if (format == MODE_YYYYMMDDHHMMSSCCC) {
                if (valid.length() < 17)
                  time.setMillisecond(0);
                else
                  time.setMillisecond(Integer.parseInt(valid.substring(14, 17)));
              }
            }
          }
        }
        break;
      }

      case MODE_HHMM: {
        String valid = leadingDigits(input);
        if (valid.length() < 2) {
          time = null;
          break;
        }
        time = new WDHeure();
        if (twelveHour) {
          int hour = Integer.parseInt(valid.substring(0, 2));
          if (hour == 0) {
            time.setHour(12);
            time.setMeridiem(literals[5]);
          } else if (hour == 12) {
            time.setHour(12);
            time.setMeridiem(literals[22]);
          } else if (hour > 12) {
            time.setHour((hour - 12));
            time.setMeridiem(literals[22]);
          } else {
            time.setHour(hour);
            time.setMeridiem(literals[5]);
          }
        } else {
          time.setHour(Integer.parseInt(valid.substring(0, 2)));
        }
        if (valid.length() >= 4)
          time.setMinute(Integer.parseInt(valid.substring(2, 4)));
        else
          time.setMinute(0);
        time.setSecond(0);
        time.setMillisecond(0);
      }
        break;

      case MODE_HHMMSS: {
        final String valid = leadingDigits(input);
        if (valid.length() < 2) {
          time = null;
          break;
        }
        time = new WDHeure();
        if (twelveHour) {
          int hour = Integer.parseInt(valid.substring(0, 2));
          if (hour == 0) {
            time.setHour(12);
            time.setMeridiem(literals[5]);
          } else if (hour == 12) {
            time.setHour(12);
            time.setMeridiem(literals[22]);
          } else if (hour > 12) {
            time.setHour((hour - 12));
            time.setMeridiem(literals[22]);
          } else {
            time.setHour(hour);
            time.setMeridiem(literals[5]);
          }
        } else {
          time.setHour(Integer.parseInt(valid.substring(0, 2)));
        }
        if (valid.length() >= 4) {
          time.setMinute(Integer.parseInt(valid.substring(2, 4)));
          if (valid.length() >= 6)
            time.setSecond(Integer.parseInt(valid.substring(4, 6)));
          else
            time.setSecond(0);
        } else {
          time.setMinute(0);
          time.setSecond(0);
        }
        time.setMillisecond(0);
      }
        break;

      case MODE_HHMMSSCC: {
        final String valid = leadingDigits(input);
        if (valid.length() < 2) {
          time = null;
          break;
        }
        time = new WDHeure();
        if (twelveHour) {
          int hour = Integer.parseInt(valid.substring(0, 2));
          if (hour == 0) {
            time.setHour(12);
            time.setMeridiem(literals[5]);
          } else if (hour == 12) {
            time.setHour(12);
            time.setMeridiem(literals[22]);
          } else if (hour > 12) {
            time.setHour((hour - 12));
            time.setMeridiem(literals[22]);
          } else {
            time.setHour(hour);
            time.setMeridiem(literals[5]);
          }
        } else {
          time.setHour(Integer.parseInt(valid.substring(0, 2)));
        }
        if (valid.length() >= 4) {
          time.setMinute(Integer.parseInt(valid.substring(2, 4)));
          if (valid.length() >= 6) {
            time.setSecond(Integer.parseInt(valid.substring(4, 6)));
            // The two centisecond digits are passed to setMillisecond as they stand, so "12304545"
            // gives minute 30, second 45 and millisecond value 45.
            if (valid.length() >= 8)
              time.setMillisecond(Integer.parseInt(valid.substring(6, 8) + ""));
            else
              time.setMillisecond(0);
          } else {
            time.setSecond(0);
            time.setMillisecond(0);
          }
        } else {
          time.setMinute(0);
          time.setSecond(0);
          time.setMillisecond(0);
        }
      }
        break;

      case MODE_HH_MM_SS:
        // Fixed positions 0-2, 3-5 and 6-8 are read without checking the separators, and a short
        // text zeroes what is missing: "14:30" gives 14:30:00. A non-numeric part leaves time
        // null.
        if (input.length() < 2) {
          time = null;
          break;
        }
        try {
          time = new WDHeure();
          if (twelveHour) {
            int hour = Integer.parseInt(input.substring(0, 2));
            if (hour == 0) {
              time.setHour(12);
              time.setMeridiem(literals[5]);
            } else if (hour == 12) {
              time.setHour(12);
              time.setMeridiem(literals[22]);
            } else if (hour > 12) {
              time.setHour((hour - 12));
              time.setMeridiem(literals[22]);
            } else {
              time.setHour(hour);
              time.setMeridiem(literals[5]);
            }
          } else {
            time.setHour(Integer.parseInt(input.substring(0, 2)));
          }
          if (input.length() < 5) {
            time.setMinute(0);
            time.setSecond(0);
          } else {
            time.setMinute(Integer.parseInt(input.substring(3, 5)));
            if (input.length() < 8)
              time.setSecond(0);
            else
              time.setSecond(Integer.parseInt(input.substring(6, 8)));
          }
          time.setMillisecond(0);
        } catch (Exception e) {
          time = null;
        }
        break;

      case MODE_DD_MM_YYYY: {
        // Positions 0-2, 3-5 and 6-10, with partial input accepted as in MODE_DDMMYYYY. This case
        // has no try block, so a non-numeric part leaves parseInput by exception.
        if (input.length() < 2) {
          date = null;
          break;
        }
        date = new WDDate();
        date.setDay(Integer.parseInt(input.substring(0, 2)));
        if (input.length() < 5)
          break;
        date.setMonth(Integer.parseInt(input.substring(3, 5)));
        if (input.length() >= 10)
          date.setYear(Integer.parseInt(input.substring(6, 10)));
      }
        break;

      default:
        break;
    }

    // The control receives the storage form, converted according to the target's precision, and
    // the caller receives the display form rendered through the target's mask.
    control.modifValeurInterne(formatDateTime(convert, target));
    return formatValue(target);
  }

  /**
   * Returns the digits before the first non-digit character, which is an empty string when the
   * text is empty or starts with another character.
   */
  public String leadingDigits(String str) {
    final StringBuffer valid = new StringBuffer("");
    for (int i = 0; i < str.length(); ++i) {
      char c = str.charAt(i);
      if (!Character.isDigit(c))
        break;
      valid.append(c);
    }
    return valid.toString();
  }

  /**
   * Joins the date's string and, in a field with time, the time's string, then lets the given
   * formatter turn the combined text into the displayed value.
   */
  private final String buildText(DateMaskFormatter formatter) {
    StringBuilder builder = new StringBuilder();
    String timeText = "";
    String dateText;
    if (hasDate && date != null)
      dateText = date.getString();
    else
      dateText = "";
    builder.append(dateText);
    if (hasTime && time != null)
      timeText = time.getString();
    return formatter.formatDateText(builder.append(timeText).toString());
  }

  @Override
  public String toString() {
    // Returns the mask text; formatValue reads another field's mask through this method.
    return this.text;
  }

  public int getTokenType() {
    // Always returns 0.
    return 0;
  }
  
  /**
   * XORs each character in place with a key character chosen by its index modulo 5, then interns
   * the result so equal strings share one instance.
   */
  private static String decodeChars(char[] cipher)
  {
    for(int i = 0, length = cipher.length; length > i; ++i)
      cipher[i] ^= (i % 5 == 0 ? '\031' : (i % 5 == 1 ? '\034' : (i % 5 == 2 ? 's' : (i % 5 == 3 ? 'h' : ' '))));
    return new String(cipher).intern();
  }
  /**
   * Copies the string into a char array; a one-character string has bit 0x20 flipped, which swaps
   * case for an ASCII letter, before decodeChars applies its own XOR.
   */
  private static char[] toXorChars(String str)
  {    
    char [] res = str.toCharArray();
    if (res.length == 1) res[0] ^= 0x20;
    return res;
  }
}
