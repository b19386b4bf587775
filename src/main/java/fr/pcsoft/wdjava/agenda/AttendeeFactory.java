package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.Attendee} ; lue dans le fichier, la personne a son adresse en valeur et son
 * nom dans le paramètre CN.
 */
final class AttendeeFactory implements ComponentFactory2<WDICalendar.Attendee> {

	@Override
	public WDICalendar.Attendee create() {
		return new WDICalendar.Attendee();
	}

	@Override
	public WDICalendar.Attendee createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		final WDICalendar.Attendee property = new WDICalendar.Attendee();
		property.read(content,parameters);
		return property;
	}
}
