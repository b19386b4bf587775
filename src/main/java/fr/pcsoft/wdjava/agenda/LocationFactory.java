/*
 * Builds Location properties, either blank or from a content line's raw value and parameters,
 * handed as they are to the constructor.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.Location}.
 */
final class LocationFactory implements ComponentFactory2<WDICalendar.Location> {

	@Override
	public WDICalendar.Location create() {
		return new WDICalendar.Location();
	}

	@Override
	public WDICalendar.Location createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.Location(content,parameters);
	}
}
