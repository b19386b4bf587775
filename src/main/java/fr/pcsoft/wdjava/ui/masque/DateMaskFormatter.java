/*
 * Turns a date-time string into a relative phrase, such as today, yesterday, or a number of units
 * before or after now. formatDateText parses the input, compares it with the current date and
 * fills rough difference fields for years, months, weeks, days, hours, minutes and seconds. It
 * then picks a label through pickUnitLabel. applyTokens rewrites the unit tokens in that label and
 * calls helpers that recompute the difference fields, so that only the units the label shows carry
 * values. The counts are finally substituted as positional parameters, and the instance reuses its
 * date objects and difference fields across calls.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.Date;

public class DateMaskFormatter {

	/**
	 * Label indexes passed to getLabel; the past and future forms of each unit have separate
	 * indexes.
	 */
	private static final int LABEL_TODAY = 23;

	private static final int LABEL_LAST_MONTH = 3;

	private static final int LABEL_NEXT_YEAR = 21;

	private static final int LABEL_YEARS_AGO = 0;

	private static final int LABEL_WEEKS_AGO = 4;

	private static final int LABEL_IN_SECONDS = 12;

	private static final int LABEL_LAST_YEAR = 1;

	private static final int LABEL_NOW = 11;

	private static final int LABEL_HOURS_AGO = 8;

	private static final int LABEL_IN_DAYS = 16;

	private static final int LABEL_LAST_WEEK = 5;

	private static final int LABEL_SECONDS_AGO = 10;

	private static final int LABEL_IN_MINUTES = 13;

	private static final int LABEL_DAYS_AGO = 6;

	private static final int LABEL_IN_YEARS = 22;

	private static final int LABEL_MONTHS_AGO = 2;

	private static final int LABEL_IN_WEEKS = 18;

	private static final int LABEL_MINUTES_AGO = 9;

	private static final int LABEL_TOMORROW = 15;

	private static final int LABEL_IN_MONTHS = 20;

	private static final int LABEL_YESTERDAY = 7;

	private static final int LABEL_NEXT_WEEK = 17;

	private static final int LABEL_NEXT_MONTH = 19;

	private static final int LABEL_IN_HOURS = 14;

	/**
	 * Unit tokens that applyTokens looks for in a label, each built once at class load by
	 * decodeString.
	 */
	private static final String yearTokenLong = decodeString(toDecodeChars(""));

	private static final String dayToken = decodeString(toDecodeChars(""));

	private static final String yearToken = decodeString(toDecodeChars(""));

	private static final String hourToken = decodeString(toDecodeChars(""));

	private static final String weekToken = decodeString(toDecodeChars(""));

	private static final String secondToken = decodeString(toDecodeChars(""));

	private static final String monthToken = decodeString(toDecodeChars(""));

	private static final String minuteToken = decodeString(toDecodeChars(""));

	private static final String dayTokenAlt = decodeString(toDecodeChars(""));

	/**
	 * Replacement strings used by index: applyTokens uses them to replace unit tokens,
	 * formatDateText uses index 8 as the duration format and index 9 as a marker, and getLabel
	 * uses index 7 as a message key prefix.
	 */
	private static final String[] replacementTokens = { decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")), decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")), decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")), decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")), decodeString(toDecodeChars("")) };

	/**
	 * Absolute differences between the input and now. formatDateText computes them roughly, and
	 * the helper that applyTokens chooses then narrows them.
	 */
	private int yearDiff = 0;

	private int monthDiff = 0;

	private int weekDiff = 0;

	private int dayDiff = 0;

	private long hoursDiff = 0L;

	private long minutesDiff = 0L;

	private long secondsDiff = 0L;

	/**
	 * Set by applyTokens to whether the leading count of the chosen unit is 2 or more.
	 */
	private boolean keepSeparator = true;

	/**
	 * True when the input lies before the current date.
	 */
	private boolean isPast = false;

	/**
	 * Created on the first call and refreshed with the current date on each later call.
	 */
	private WDDateHeure currentDate = null;

	private WDDateHeure inputDate = null;

	private WDDuree durationDiff = null;

	public final String formatDateText(String input) {
		if (inputDate == null) {
			inputDate = new WDDateHeure(input);
		} else {
			inputDate.setValeur(input);
		}
		// Input that does not parse as a date-time is returned as it is.
		if (!inputDate.isValid()) {
			return input;
		}

		if (currentDate == null) {
			currentDate = new WDDateHeure();
		} else {
			currentDate.setValeur(ValueConverter.formatDateDefault(new Date()));
		}
		isPast = currentDate.compareWith(inputDate) > 0d;
		yearDiff = Math.abs(currentDate.getYear() - inputDate.getYear());
		final int inputDayOfYear = inputDate.getDayOfYear();
		final int currentDayOfYear = currentDate.getDayOfYear();

		// This is a difference of day-of-year values, without counting the year.
		dayDiff = Math.abs(inputDayOfYear - currentDayOfYear);
		// Only inputs of at most 8 characters can yield the today label; longer inputs go on to
		// the finer units.
		if (dayDiff == 0 && input.length() <= 8) {
			return getLabel(LABEL_TODAY);
		}
		// Each side counts months as year*12+month; for example March 2024 against November 2023
		// gives (3+24288)-(11+24276)=4.
		monthDiff = Math.abs(currentDate.getMonth() + (currentDate.getYear() * 12 - (inputDate.getMonth() + (inputDate.getYear() * 12))));

		final int inputDayOfWeek = inputDate.getDayOfWeek();
		final int currentDayOfWeek = currentDate.getDayOfWeek();
		// Moves each date back to the first day of its week (day-of-week 1) before dividing by 7;
		// for example day 45 with day-of-week 3 starts at day 43.
		int inputWeekStart = inputDayOfYear;
		if (inputDayOfWeek != 1) {
			inputWeekStart = inputDayOfYear - inputDayOfWeek + 1;
		}
		int currentWeekStart = currentDayOfYear;
		if (currentDayOfWeek != 1) {
			currentWeekStart = currentDayOfYear - currentDayOfWeek + 1;
		}

		weekDiff = Math.abs(inputWeekStart - currentWeekStart) / 7;
		// The duration between the dates is parsed with replacementTokens[8] as its format.
		// Seconds, minutes and hours are then whole totals taken from its milliseconds; for
		// example 7,500,000 ms gives 7500 s, 125 min and 2 h.
		durationDiff = ValueConverter.parseDuree(
				DateTimeFormatUtils.formatDateTimeDifference(inputDate, currentDate), replacementTokens[8]);
		secondsDiff = Math.abs(durationDiff.getDuree()) / 1000L;
		minutesDiff = secondsDiff / 60L;
		hoursDiff = minutesDiff / 60L;

		// The label is chosen from the rough totals, and an empty label leaves the input
		// unchanged.
		final String label = pickUnitLabel();
		if (StringUtils.isEmpty(label)) {
			return input;
		}

		String result = applyTokens(label);

		// Only a marker found after position 0 triggers the replacement.
		final int indexOfSeconds = result.indexOf(replacementTokens[9]);
		if (indexOfSeconds > 0) {
			final String suffix = keepSeparator ? "" : "";
			result = StringUtils.replace(result, replacementTokens[9], suffix);
		}

		// Parameters always follow the order year, month, week, day, hour, minute, second, so a
		// label's placeholders refer to them by that position.
		result = StringUtils.replaceParameters(result, new String[] { String.valueOf(yearDiff), String.valueOf(monthDiff),
				String.valueOf(weekDiff), String.valueOf(dayDiff), String.valueOf(hoursDiff),
				String.valueOf(minutesDiff), String.valueOf(secondsDiff) });
		return result;
	}

	/**
	 * Returns a day remainder and sets monthDiff as a side effect. Within the same month it
	 * returns the plain day-of-month gap with monthDiff 0. Otherwise it takes one month off the
	 * span. The returned days are then either the later date's day plus the days left in the
	 * earlier date's month, or the day-of-month gap with the month restored.
	 */
	private final int computeDayDiff() {
		int monthSpan = Math.abs(currentDate.getMonth() + (currentDate.getYear() * 12 - (inputDate.getMonth() + (inputDate.getYear() * 12))));

		if (monthSpan == 0) {
			monthDiff = monthSpan;
			return Math.abs(currentDate.getDay() - inputDate.getDay());
		}

		monthSpan--;
		if (isPast) {
			if (currentDate.getDay() > inputDate.getDay()) {
				monthDiff = monthSpan;
				return currentDate.getDay() + Math.abs(inputDate.getDay()
						- DateTimeFormatUtils.createMonthEndDate(inputDate.getYear(), inputDate.getMonth()).getDaysInMonth());
			}
			if (inputDate.getDay() == currentDate.getDay()) {
				monthDiff = monthSpan + 1;
				return 0;
			}
			monthDiff = monthSpan + 1;
			return Math.abs(inputDate.getDay() - currentDate.getDay());
		} else {
			if (currentDate.getDay() < inputDate.getDay()) {
				monthDiff = monthSpan;
				return inputDate.getDay() + Math.abs(currentDate.getDay()
						- DateTimeFormatUtils.createMonthEndDate(currentDate.getYear(), currentDate.getMonth()).getDaysInMonth());
			}
			if (currentDate.getDay() == inputDate.getDay()) {
				monthDiff = monthSpan + 1;
				return 0;
			}
			monthDiff = monthSpan + 1;
			return Math.abs(inputDate.getDay() - currentDate.getDay());
		}
	}

	/**
	 * Checks the units from largest to smallest and handles only the first one present in the
	 * label. It replaces that unit's token and, when present, the next smaller unit's token. It
	 * then calls the helper that recomputes the difference fields for that pair, and sets
	 * keepSeparator from the leading count.
	 */
	private final String applyTokens(final String input) {
		String formatted = input;
		if ((formatted.indexOf(yearToken) >= 0) || (formatted.indexOf(yearTokenLong) >= 0)) {
			formatted = StringUtils.replace(formatted, yearToken, replacementTokens[2]);
			formatted = StringUtils.replace(formatted, yearTokenLong, replacementTokens[2]);
			if (formatted.indexOf(monthToken) >= 0) {
				formatted = StringUtils.replace(formatted, monthToken, replacementTokens[6]);
				computeWeeksAndDays();
			}
			keepSeparator = yearDiff >= 2;
		} else if (formatted.indexOf(monthToken) >= 0) {
			formatted = StringUtils.replace(formatted, monthToken, replacementTokens[6]);
			if (formatted.indexOf(weekToken) >= 0) {
				formatted = StringUtils.replace(formatted, weekToken, replacementTokens[3]);
				applyDayWeekCounts();
			}
			keepSeparator = monthDiff >= 2;
		} else if (formatted.indexOf(weekToken) >= 0) {
			formatted = StringUtils.replace(formatted, weekToken, replacementTokens[3]);
			if ((formatted.indexOf(dayToken) >= 0) || (formatted.indexOf(dayTokenAlt) >= 0)) {
				formatted = StringUtils.replace(formatted, dayToken, replacementTokens[0]);
				formatted = StringUtils.replace(formatted, dayTokenAlt, replacementTokens[0]);
				splitDaysIntoWeeks();
			}
			keepSeparator = weekDiff >= 2;
		} else if ((formatted.indexOf(dayToken) >= 0) || (formatted.indexOf(dayTokenAlt) >= 0)) {
			formatted = StringUtils.replace(formatted, dayToken, replacementTokens[0]);
			formatted = StringUtils.replace(formatted, dayTokenAlt, replacementTokens[0]);
			if (formatted.indexOf(hourToken) >= 0) {
				formatted = StringUtils.replace(formatted, hourToken, replacementTokens[4]);
			}
			setHoursFromDuration();
			keepSeparator = dayDiff >= 2;
		} else if (formatted.indexOf(hourToken) >= 0) {
			formatted = StringUtils.replace(formatted, hourToken, replacementTokens[4]);
			if (formatted.indexOf(minuteToken) >= 0) {
				formatted = StringUtils.replace(formatted, minuteToken, replacementTokens[5]);
			}
			computeHoursAndMinutes();
			keepSeparator = hoursDiff >= 2L;
		} else if (formatted.indexOf(minuteToken) >= 0) {
			formatted = StringUtils.replace(formatted, minuteToken, replacementTokens[5]);
			if (formatted.indexOf(secondToken) >= 0) {
				formatted = StringUtils.replace(formatted, secondToken, replacementTokens[1]);
			}
			computeDurationParts();
			keepSeparator = minutesDiff >= 2L;
		} else {
			if (formatted.indexOf(secondToken) >= 0) {
				formatted = StringUtils.replace(formatted, secondToken, replacementTokens[1]);
			}
			computeDurationParts();
			keepSeparator = secondsDiff >= 2L;
		}
		return formatted;
	}

	/**
	 * Helpers call this first and then set only the units they keep, so units the label does not
	 * show end at 0.
	 */
	private final void resetCounters() {
		yearDiff = 0;
		monthDiff = 0;
		weekDiff = 0;
		dayDiff = 0;
		hoursDiff = 0L;
		minutesDiff = 0L;
		secondsDiff = 0L;
	}

	/**
	 * Splits the year gap into whole years and months. The year gap counts in full only if the
	 * anniversary has been reached (past) or not yet passed (future); otherwise one year is
	 * dropped and the months wrap around the year end. For example, input 2022-10-15 against now
	 * 2024-03-01 gives 1 year and (12-10+1)+|1-3|=5 months. When no whole year is left, it returns
	 * computeDayDiff's days; otherwise it returns 0.
	 */
	private final int computeRemainingDays() {
		final int retainedYears = yearDiff;
		resetCounters();
		if (retainedYears == 0) {
			yearDiff = 0;
			return computeDayDiff();
		}
		if (isPast) {
			if ((inputDate.getMonth() == currentDate.getMonth() && inputDate.getDay() <= currentDate.getDay())
					|| inputDate.getMonth() < currentDate.getMonth()) {
				yearDiff = retainedYears;
				monthDiff = Math.abs(inputDate.getMonth() - currentDate.getMonth());
			} else {
				yearDiff = retainedYears - 1;
				if (yearDiff == 0) {
					return computeDayDiff();
				} else {
					monthDiff = (12 - inputDate.getMonth() + 1) + Math.abs(1 - currentDate.getMonth());
				}
			}
			return 0;
		} else {
			if ((inputDate.getMonth() == currentDate.getMonth() && inputDate.getDay() >= currentDate.getDay())
					|| inputDate.getMonth() > currentDate.getMonth()) {
				yearDiff = retainedYears;
				monthDiff = Math.abs(inputDate.getMonth() - currentDate.getMonth());
			} else {
				yearDiff = retainedYears - 1;
				if (yearDiff == 0) {
					return computeDayDiff();
				} else {
					monthDiff = inputDate.getMonth() + Math.abs(currentDate.getMonth() - 12);
				}
			}
			return 0;
		}
	}

	/**
	 * Weeks and days are split out only when no whole year remains; for example 17 remaining days
	 * give 2 weeks and 3 days.
	 */
	private final void computeWeeksAndDays() {
		final int remainingDays = computeRemainingDays();
		if (yearDiff != 0) {
			return;
		}
		weekDiff = remainingDays / 7;
		dayDiff = (remainingDays - (weekDiff * 7));
	}

	/**
	 * Folds the duration's days and hours into minutes; for example 1 day 2 h 5 min gives
	 * 5+(24+2)*60=1565 minutes. Seconds keep only the seconds component.
	 */
	private final void computeDurationParts() {
		resetCounters();
		minutesDiff = Math.abs(durationDiff.getMinutes()) + ((Math.abs(durationDiff.getDays()) * 24 + Math.abs(durationDiff.getHours())) * 60);
		secondsDiff = Math.abs(durationDiff.getSeconds());
	}

	/**
	 * Keeps the day-of-year gap from formatDateText and splits it; for example 10 days become 1
	 * week and 3 days.
	 */
	private final void splitDaysIntoWeeks() {
		final int totalDays = dayDiff;
		resetCounters();
		weekDiff = totalDays / 7;
		dayDiff = (totalDays - (weekDiff * 7));
	}

	/**
	 * Reads the label from language option group 2 of the current call context. If there is none,
	 * it falls back to the message keyed by replacementTokens[7] followed by the index.
	 */
	public String getLabel(final int labelIndex) {
		final Object lb = WDAppelContexte.getContexte().getLanguageOptions().getOptionLinguistique(2, labelIndex);
		if (lb == null) {
			return MessageFormatter.getMessage(replacementTokens[7] + labelIndex, new String[] {});
		}
		return lb.toString();
	}

	/**
	 * Hours include the whole days; for example 2 days 3 h 15 min give 51 hours and 15 minutes.
	 */
	private final void computeHoursAndMinutes() {
		resetCounters();
		hoursDiff = Math.abs(durationDiff.getHours()) + Math.abs(durationDiff.getDays()) * 24;
		minutesDiff = Math.abs(durationDiff.getMinutes());
	}

	/**
	 * computeDayDiff sets monthDiff again after the reset, and its leftover days are split into
	 * weeks and days.
	 */
	private final void applyDayWeekCounts() {
		resetCounters();
		final int totalDays = computeDayDiff();
		weekDiff = totalDays / 7;
		dayDiff = totalDays - (weekDiff * 7);
	}

	private final void setHoursFromDuration() {
		// Keeps the earlier day gap, while the hours come from the duration's hour component and
		// not its total.
		final int retainedDays = dayDiff;
		resetCounters();
		dayDiff = retainedDays;
		hoursDiff = Math.abs(durationDiff.getHours());
	}

	// Chooses the label (past or future form) for the largest significant unit
	private final String pickUnitLabel() {
		// The checks run in order, so a dayDiff of exactly 1 wins even when few seconds differ.
		// Beyond 24 hours, any week difference or a dayDiff of 0 goes to the week, month and year
		// ladder; otherwise the days label is used.
		int labelIndex;
		if (dayDiff == 1) {
			labelIndex = isPast ? LABEL_YESTERDAY : LABEL_TOMORROW;
		} else if (secondsDiff == 0L) {
			labelIndex = LABEL_NOW;
		} else if (secondsDiff < 60L) {
			labelIndex = isPast ? LABEL_SECONDS_AGO : LABEL_IN_SECONDS;
		} else if (minutesDiff < 60L) {
			labelIndex = isPast ? LABEL_MINUTES_AGO : LABEL_IN_MINUTES;
		} else if (hoursDiff < 24L) {
			labelIndex = isPast ? LABEL_HOURS_AGO : LABEL_IN_HOURS;
		} else if (dayDiff <= 1 || weekDiff != 0) {
			if (weekDiff == 1) {
				labelIndex = isPast ? LABEL_LAST_WEEK : LABEL_NEXT_WEEK;
			} else if (weekDiff > 1 && monthDiff == 0) {
				labelIndex = isPast ? LABEL_WEEKS_AGO : LABEL_IN_WEEKS;
			} else if (monthDiff == 1) {
				labelIndex = isPast ? LABEL_LAST_MONTH : LABEL_NEXT_MONTH;
			} else if (monthDiff > 1 && yearDiff == 0) {
				labelIndex = isPast ? LABEL_MONTHS_AGO : LABEL_IN_MONTHS;
			} else if (yearDiff == 1) {
				labelIndex = isPast ? LABEL_LAST_YEAR : LABEL_NEXT_YEAR;
			} else {
				labelIndex = isPast ? LABEL_YEARS_AGO : LABEL_IN_YEARS;
			}
		} else {
			labelIndex = isPast ? LABEL_DAYS_AGO : LABEL_IN_DAYS;
		}
		return getLabel(labelIndex);
	}

	// Rotating XOR key over the character index
	private static String decodeString(char[] chars) {
		// Changes the passed array in place and returns the interned result.
		for (int i = 0, length = chars.length; length > i; i++) {
			int key = 0;
			switch (i % 5) {
			case 0:
				key = 50;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 23;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toDecodeChars(final String str) {
		final char[] chars = str.toCharArray();
		// Only one-character strings get this extra step before decodeString; longer strings pass
		// through unchanged.
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 23);
		}
		return chars;
	}

}
