/*
 * Creates Priority properties; overriding createFrom is needed because the interface's default
 * createFrom and three-argument create call each other.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.Priority}.
 */
final class PriorityFactory implements ComponentFactory2<WDICalendar.Priority> {

	@Override
	public WDICalendar.Priority create() {
		return new WDICalendar.Priority();
	}

	@Override
	public WDICalendar.Priority createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.Priority(content,parameters);
	}
}
