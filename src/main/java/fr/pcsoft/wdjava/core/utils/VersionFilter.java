/*
 * Matches dates whose month and day equal the code's first two and next two characters; for
 * example, code 1225 matches 25 December.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

final class VersionFilter extends CodeMatcher {
	@Override
	public boolean matches(CalendarDate calendarDay) {
		return calendarDay.getMonth() == ValueConverter.parseInt(code.substring(0, 2)) && calendarDay.getDay() == ValueConverter.parseInt(code.substring(2, 4));
	}

	VersionFilter(String code) {
		super(code);
	}
}
