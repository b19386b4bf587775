package fr.pcsoft.wdjava.agenda;

/**
 * Crée les composants {@link WDICalendar.Event}.
 */
final class EventFactory implements ComponentFactory<WDICalendar.Event> {

	@Override
	public WDICalendar.Event create() {
		return new WDICalendar.Event();
	}
}
