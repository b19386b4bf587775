package fr.pcsoft.wdjava.agenda;

import java.io.IOException;

/**
 * Ligne iCalendar mal formée (sans nom ou sans valeur).
 */
final class ICalendarParseException extends IOException {

	ICalendarParseException(String content,int lineNumber) {
		super(lineNumber + ": " + content);
	}
}
