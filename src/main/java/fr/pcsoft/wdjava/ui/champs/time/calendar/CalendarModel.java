/*
 * Holds one displayed month (year and month numbered 1 to 12) and a 6-by-7 grid of consecutive
 * dates that covers it, padded with days from the neighbouring months. The two navigation methods
 * work out the target month and hand it to setMonthYear, which refills the grid and then notifies
 * the listener, but only when the month or year really changes. copyFrom lets another model start
 * from this one's state before it is moved to an adjacent month. getDay and isRangeValid read the
 * grid that fillGrid builds.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;

import java.util.GregorianCalendar;

class CalendarModel {

    /**
     * -1 means no month has been set yet, so the first setMonthYear call always differs from it
     * and fills the grid.
     */
    protected int year = -1;
    protected int month = -1;

    /**
     * Six rows of seven days are enough for any month: fillGrid puts 1 to 7 leading days before
     * the 1st, and 7 + 31 = 38 is at most 42.
     */
    protected CalendarDate[][] dayGrid = new CalendarDate[6][7];

    private CalendarListener listener = null;

    CalendarModel(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Setting the same month and year does nothing: there is no refill and no listener call.
     * firstDay uses the same weekday numbering as DateTimeFormatUtils.toMondayBasedDay.
     */
    protected void setMonthYear(int newMonth, int newYear, int firstDay) {
        if (newMonth != month || year != newYear) {
            month = newMonth;
            year = newYear;

            fillGrid(firstDay);

            CalendarListener listener = this.listener;
            if (listener != null) {
                listener.onChangementMois();
            }
        }
    }

    public final void clearGrid() {
        if (dayGrid != null) {
            for (int i = 0, l1 = dayGrid.length; i < l1; i++) {
                for (int j = 0, l2 = dayGrid[i].length; j < l2; j++) {
                    dayGrid[i][j] = null;
                }
            }
            dayGrid = null;
        }
    }


    /**
     * January wraps to December of the previous year. At January of year 1 the method returns
     * without any change, so the year never drops below 1.
     */
    protected void goToPreviousMonth(int firstDay) {
        int monthTemp = month, yearTemp = year;

        if (monthTemp == 1) {
            if (yearTemp > 1) {
                monthTemp = 12;
                yearTemp--;
            }
            else {
                return;
            }
        }
        else {
            monthTemp--;
        }
        setMonthYear(monthTemp, yearTemp, firstDay);
    }

    /**
     * Copies year, month and the cell references (the CalendarDate objects are shared, not
     * cloned). It returns this so that a navigation call can be chained. Both grids are indexed as
     * the same size.
     */
    public final CalendarModel copyFrom(CalendarModel source) {
        year = source.year;
        month = source.month;
        for (int i = 0, l1 = dayGrid.length; i < l1; i++) {
            for (int j = 0, l2 = dayGrid[i].length; j < l2; j++) {
                dayGrid[i][j] = source.dayGrid[i][j];
            }
        }
        return this;
    }

    /**
     * December of year 9999 is the upper bound; there the method returns without any change.
     */
    protected void goToNextMonth(int firstDay) {
        int monthTemp = month, yearTemp = year;

        if (monthTemp == 12) {
            if (yearTemp < 9999) {
                yearTemp++;
            }
            else {
                return;
            }
            monthTemp = 1;
        }
        else {
            monthTemp++;
        }
        setMonthYear(monthTemp, yearTemp, firstDay);
    }

    /**
     * Moves the calendar back from the 1st to the first column's weekday, then fills 42
     * consecutive days. If firstDay is 1 and the 1st falls on 4, offset -3 starts the grid three
     * days earlier. If firstDay is 4 and the 1st falls on 2, offset 2 becomes 2 - 7 = -5. If the
     * two are equal, a whole previous week is shown.
     */
    public final void fillGrid(int firstDay) {
        GregorianCalendar cal = ValueConverter.getFrenchCalendar();
        // The model's month is 1-based, while GregorianCalendar months are 0-based, so the month
        // is converted before it is set.
        cal.set(year, DateTimeFormatUtils.getPreviousIndex(month), 1);
        byte firstDayOfWeek = DateTimeFormatUtils.toMondayBasedDay(cal.get(GregorianCalendar.DAY_OF_WEEK));
        if (firstDayOfWeek != firstDay) {
            int offset = firstDay - firstDayOfWeek;
            cal.add(GregorianCalendar.DAY_OF_YEAR, (firstDayOfWeek < firstDay) ? offset - 7 : offset);
        }
        else {
            cal.add(GregorianCalendar.DAY_OF_YEAR, -7);
        }

        for (int week = 0; week < 6; week++) {
            for (int dayOfWeek = 0; dayOfWeek < 7; dayOfWeek++) {
                dayGrid[week][dayOfWeek] = new CalendarDate(cal);
                cal.add(GregorianCalendar.DAY_OF_YEAR, 1);
            }
        }
    }


    public final void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range coordinates give null instead of throwing.
     */
    final CalendarDate getDay(int row, int col) {
        if (row >= 0 && row < dayGrid.length && col >= 0 && col < dayGrid[row].length) {
            return dayGrid[row][col];
        }
        return null;
    }

    /**
     * True when date lies between the first and last displayed cells inclusive, which also covers
     * neighbouring-month days. False when the grid has not been filled.
     */
    public boolean isRangeValid(CalendarDate date) {
        CalendarDate startDay = dayGrid[0][0];
        CalendarDate endDay = dayGrid[5][6];


        return startDay != null && !startDay.isAfter(date) && endDay != null && !date.isAfter(endDay);
    }

    final int getYear() {
        return year;
    }

    final int getMonth() {
        return month;
    }
}
