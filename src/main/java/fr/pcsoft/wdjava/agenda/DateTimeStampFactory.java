/*
 * Creates DateTimeStamp properties for the reader: create gives an empty one, and createFrom
 * passes a line's value and parameters to the constructor.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.DateTimeStamp}.
 */
final class DateTimeStampFactory implements ComponentFactory2<WDICalendar.DateTimeStamp> {

	@Override
	public WDICalendar.DateTimeStamp create() {
		return new WDICalendar.DateTimeStamp();
	}

	@Override
	public WDICalendar.DateTimeStamp createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.DateTimeStamp(content,parameters);
	}
}
