/*
 * Creates Categories properties for the iCalendar reader, either empty or from the value and
 * parameters read on a content line.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.Categories}.
 */
final class CategoriesFactory implements ComponentFactory2<WDICalendar.Categories> {

	@Override
	public WDICalendar.Categories create() {
		return new WDICalendar.Categories();
	}

	@Override
	public WDICalendar.Categories createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.Categories(content,parameters);
	}
}
