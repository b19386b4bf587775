/*
 * Holds a working-time range as a begin and end time of day, optionally followed by a second range
 * (beginAlt, endAlt), as in a day split by a break. The setters parse text, fall back to 09:00 or
 * 17:00 when parsing fails, and swap the pair so that begin never comes after end. When the second
 * range is set, the effective end of the whole span is endAlt.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.TimeOfDay;

public final class TimeSlotRange {
   private TimeOfDay begin;
   private TimeOfDay end;
   private TimeOfDay beginAlt = null;
   private TimeOfDay endAlt = null;

   public final void setEnd(String value) {
      TimeOfDay time;
      try {
         time = TimeOfDay.parse(value);
      } catch (IllegalArgumentException e) {
         time = new TimeOfDay(17, 0, 0);
      }

      // Once a second range has begun, the parsed time is its end and is ordered against beginAlt;
      // the first range is left alone.
      if (this.beginAlt != null) {
         this.endAlt = time;
         if (this.beginAlt.isAfter(this.endAlt)) {
            TimeOfDay swap = this.beginAlt;
            this.beginAlt = this.endAlt;
            this.endAlt = swap;
         }
         return;
      }

      this.end = time;
      // Example: with begin 18:00, setEnd("08:00") swaps them to begin 08:00, end 18:00.
      if (this.begin.isAfter(this.end)) {
         TimeOfDay swap = this.begin;
         this.begin = this.end;
         this.end = swap;
      }
   }

   public final void setBegin(String value) {
      try {
         this.begin = TimeOfDay.parse(value);
      } catch (IllegalArgumentException e) {
         this.begin = new TimeOfDay(9, 0, 0);
      }

      // The swap is skipped while no end exists yet, so calling setBegin before setEnd is allowed.
      if (this.end != null && this.begin.isAfter(this.end)) {
         TimeOfDay swap = this.begin;
         this.begin = this.end;
         this.end = swap;
      }
   }

   /**
    * The argument order is begin, endAlt, end, beginAlt, not chronological; each string is parsed
    * without a fallback.
    */
   public TimeSlotRange(String begin, String endAlt, String end, String beginAlt) {
      this.begin = TimeOfDay.parse(begin);
      this.end = TimeOfDay.parse(end);
      this.beginAlt = TimeOfDay.parse(beginAlt);
      this.endAlt = TimeOfDay.parse(endAlt);
   }

   public TimeSlotRange(String begin, String end) {
      this.begin = TimeOfDay.parse(begin);
      this.end = TimeOfDay.parse(end);
   }

   public final TimeOfDay getBeginAlt() {
      return this.beginAlt;
   }

   public final void clear() {
      this.begin = null;
      this.end = null;
      this.beginAlt = null;
      this.endAlt = null;
   }

   // Checks begin < end < beginAlt < endAlt when the second range is set
   public final boolean isOrdered() {
      // A second range without its end counts as unordered.
      if (this.beginAlt != null && this.endAlt == null) {
         return false;
      }

      if (this.beginAlt != null) {
         if (!this.endAlt.isAfter(this.beginAlt)) {
            return false;
         }

         if (!this.beginAlt.isAfter(this.end)) {
            return false;
         }
      }

      return this.end.isAfter(this.begin);
   }

   public final TimeOfDay getEndAlt() {
      return this.beginAlt != null ? this.end : null;
   }

   /**
    * The closing time of the whole span: endAlt when a second range exists, end otherwise.
    */
   public final TimeOfDay getEffectiveEnd() {
      if (this.beginAlt != null) {
         return this.endAlt;
      }

      return this.end;
   }

   /**
    * @return true if the range is open at all (its closing time is after its opening time)
    */
   public final boolean isOpen() {
      return this.getEffectiveEnd().isAfter(this.begin);
   }

   public final TimeOfDay getBegin() {
      return this.begin;
   }
}
