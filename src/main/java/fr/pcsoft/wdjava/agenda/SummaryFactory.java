/*
 * Makes Summary properties, blank or from a content line's value and parameters, which go straight
 * to the Summary constructor.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.Summary}.
 */
final class SummaryFactory implements ComponentFactory2<WDICalendar.Summary> {

	@Override
	public WDICalendar.Summary create() {
		return new WDICalendar.Summary();
	}

	@Override
	public WDICalendar.Summary createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.Summary(content,parameters);
	}
}
