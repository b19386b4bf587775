/*
 * Defines date and time constants shared by every implementing class, plus a getTimeMillis
 * contract. REFERENCE_CALENDAR is obtained once from ValueConverter.getFrenchCalendar when the
 * interface is initialized.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;

import java.util.GregorianCalendar;

public interface DateConstants
{
  /**
   * Interface fields are implicitly static final, so every implementer sees this one calendar
   * object, and a change made to it through one class is seen by all of them.
   */
  final static GregorianCalendar REFERENCE_CALENDAR=ValueConverter.getFrenchCalendar();
  byte SHORT_DAY_LENGTH=3;
  byte FIRST_MONTH_INDEX=0;
  byte FIRST_DAY_INDEX=0;
  byte WEEKDAY_MIN=2;
  byte QUARTER_STEP=2;
  int MONTHS_PER_YEAR=12;
  int MAX_DAY_OF_MONTH=31;
  int MIN_YEAR=1799;
  byte YEAR_SUFFIX_LIMIT=99;
  String DEFAULT_TEXT="";
  String EMPTY_TEXT="";
  byte HALF_DAY_STEP=2;
  byte CENTURY_LIMIT=99;
  byte FOUR_STEP=4;
  byte FIRST_INDEX=1;
  byte DAY_PART=3;
  byte ZERO_OFFSET=0;
  byte TIME_PART=4;
  byte WEEK_PART=4;
  byte NO_OFFSET=0;
  byte UNIT_STEP=1;

  long getTimeMillis();

}
