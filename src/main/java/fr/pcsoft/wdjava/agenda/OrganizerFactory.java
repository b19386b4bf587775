package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.Organizer} ; lue dans le fichier, la personne a son adresse en valeur et son
 * nom dans le paramètre CN.
 */
final class OrganizerFactory implements ComponentFactory2<WDICalendar.Organizer> {

	@Override
	public WDICalendar.Organizer create() {
		return new WDICalendar.Organizer();
	}

	@Override
	public WDICalendar.Organizer createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		final WDICalendar.Organizer property = new WDICalendar.Organizer();
		property.read(content,parameters);
		return property;
	}
}
