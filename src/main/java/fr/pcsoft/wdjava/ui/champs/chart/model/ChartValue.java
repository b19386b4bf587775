/*
 * Holds one chart value as display text and, for date, time, date-time and duration inputs, a type
 * tag plus a long numeric form. setValue checks whether the WDObjet is date-like and, by its type
 * code, formats the text and stores the long, with a duration stored as its total in milliseconds.
 * Any other object goes through setText, which resets the number to 0 and the type to null.
 * getText and toString return an empty string instead of null.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.types.DateConstants;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType;

public final class ChartValue {
   /**
    * Built at class load through prepareKey and decodeChars: index 0 is reported for an unknown
    * date type code, and indexes 2 and 1 are passed as the format for date-times and durations.
    */
   private static final String[] MESSAGES = {decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))};
   private ChartValueType valueType = null;
   private long numericValue = 0L;
   private String text;

   /**
    * The type code picks the cast and the formatter, so codes 24 to 27 must stay matched to the
    * date, time, date-time and duration classes.
    */
   public final void setValue(WDObjet value) {
      DateConstants dateValue = value.checkType(DateConstants.class);
      if (dateValue != null) {
         switch(((WDObjet)dateValue).getTypeVar()) {
         case 24:
            this.valueType = ChartValueType.DATE;
            WDDate date = (WDDate)dateValue;
            this.text = ValueConverter.formatDateCompact(date);
            this.numericValue = date.toLong();
            break;
         case 25:
            this.valueType = ChartValueType.TIME;
            WDHeure time = (WDHeure)dateValue;
            this.text = ValueConverter.formatTimeShort(time);
            this.numericValue = time.toLong();
            break;
         case 26:
            this.valueType = ChartValueType.DATETIME;
            WDDateHeure dateTime = (WDDateHeure)dateValue;
            this.text = DateTimeFormatUtils.formatDateTime(dateTime, MESSAGES[2]);
            this.numericValue = dateTime.toLong();
            break;
         case 27:
            this.valueType = ChartValueType.DURATION;
            WDDuree duration = (WDDuree)dateValue;
            this.text = DateTimeFormatUtils.formatDuration(duration, MESSAGES[1]);
            this.numericValue = (long)duration.getTotal(DateUnit.MILLISECOND);
            break;
         // An unexpected code is only reported; the text, number and type kept from the previous
         // value stay unchanged.
         default:
            AssertionReporter.fail(MESSAGES[0]);
         }
      } else {
         this.setText(value.getString());
      }

   }

   public final ChartValueType getValueType() {
      return this.valueType;
   }

   /**
    * Clears the numeric form and the type so that a plain text value never keeps the date data of
    * an earlier setValue call.
    */
   public final void setText(String text) {
      this.text = text;
      this.numericValue = 0L;
      this.valueType = null;
   }

   public final String getText() {
      return this.text == null ? "" : this.text;
   }

   /**
    * The number stays 0 and the type null, as for a value set through setText.
    */
   ChartValue(String text) {
      this.text = text;
   }

   ChartValue() {
   }

   public final long getNumericValue() {
      return this.numericValue;
   }

   @Override
   public String toString() {
      return this.getText();
   }

   /**
    * Same in-place XOR pass as in ChartSeriesOptions, but with this class's own five keys,
    * followed by interning.
    */
   private static String decodeChars(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char chr = chars[i];
         switch(i % 5) {
         case 0:
            chr = (char)(chr ^ 7);
            break;
         case 1:
            chr = (char)(chr ^ 4);
            break;
         case 2:
            chr = (char)(chr ^ 5);
            break;
         case 3:
            chr = (char)(chr ^ 8);
            break;
         default:
            chr = (char)(chr ^ 51);
         }

         chars[i] = chr;
      }

      return (new String(chars)).intern();
   }

   /**
    * Only a one-character key is changed, by XOR with 51; longer keys pass through unchanged.
    */
   private static char[] prepareKey(String key) {
      char[] keyChars = key.toCharArray();
      if (keyChars.length == 1) {
         keyChars[0] = (char)(keyChars[0] ^ 51);
      }

      return keyChars;
   }
}
