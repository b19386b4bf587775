/*
 * Produces Uid properties, blank or built by the Uid constructor from a content line's raw value
 * and parameters.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.Uid}.
 */
final class UidFactory implements ComponentFactory2<WDICalendar.Uid> {

	@Override
	public WDICalendar.Uid create() {
		return new WDICalendar.Uid();
	}

	@Override
	public WDICalendar.Uid createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.Uid(content,parameters);
	}
}
