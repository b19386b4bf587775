/*
 * Creates TimezoneId properties, either empty or from the value and parameters read on a content
 * line, given unchanged to the constructor.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.TimezoneId}.
 */
final class TimezoneIdFactory implements ComponentFactory2<WDICalendar.TimezoneId> {

	@Override
	public WDICalendar.TimezoneId create() {
		return new WDICalendar.TimezoneId();
	}

	@Override
	public WDICalendar.TimezoneId createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.TimezoneId(content,parameters);
	}
}
