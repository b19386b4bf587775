package fr.pcsoft.wdjava.agenda;

/**
 * Crée les composants {@link WDICalendar.ICalendar}.
 */
final class ICalendarFactory implements ComponentFactory<WDICalendar.ICalendar> {

	@Override
	public WDICalendar.ICalendar create() {
		return new WDICalendar.ICalendar();
	}
}
