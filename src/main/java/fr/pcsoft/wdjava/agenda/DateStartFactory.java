/*
 * Makes DateStart properties, blank or from the text and parameters of a content line, which go
 * unchanged to the DateStart constructor.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.DateStart}.
 */
final class DateStartFactory implements ComponentFactory2<WDICalendar.DateStart> {

	@Override
	public WDICalendar.DateStart create() {
		return new WDICalendar.DateStart();
	}

	@Override
	public WDICalendar.DateStart createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.DateStart(content,parameters);
	}
}
