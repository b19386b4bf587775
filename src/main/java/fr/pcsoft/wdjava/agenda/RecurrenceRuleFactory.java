/*
 * Supplies RecurrenceRule properties: empty ones, or ones made from the rule text and parameters
 * of a content line, passed unchanged to the constructor.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.RecurrenceRule}.
 */
final class RecurrenceRuleFactory implements ComponentFactory2<WDICalendar.RecurrenceRule> {

	@Override
	public WDICalendar.RecurrenceRule create() {
		return new WDICalendar.RecurrenceRule();
	}

	@Override
	public WDICalendar.RecurrenceRule createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.RecurrenceRule(content,parameters);
	}
}
