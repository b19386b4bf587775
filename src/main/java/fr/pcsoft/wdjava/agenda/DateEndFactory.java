/*
 * Produces DateEnd properties; createFrom must be overridden because the interface's default
 * createFrom and three-argument create call each other.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.DateEnd}.
 */
final class DateEndFactory implements ComponentFactory2<WDICalendar.DateEnd> {

	@Override
	public WDICalendar.DateEnd create() {
		return new WDICalendar.DateEnd();
	}

	@Override
	public WDICalendar.DateEnd createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.DateEnd(content,parameters);
	}
}
