/*
 * Accepts a calendar day when its year, month and day equal the integers parsed from characters
 * 0-3, 4-5 and 6-7 of the code, parsed again on each call.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

/**
 * Matcher pour les dates complètes au format : "AAAAMMJJ".
 */
final class LongCodeMatcher extends CodeMatcher {
	@Override
	public boolean matches(CalendarDate calendarDay) {
		return calendarDay.getYear() == ValueConverter.parseInt(code.substring(0, 4)) && calendarDay.getMonth() == ValueConverter.parseInt(code.substring(4, 6)) && calendarDay.getDay() == ValueConverter.parseInt(code.substring(6, 8));
	}

	LongCodeMatcher(String code) {
		super(code);
	}
}
