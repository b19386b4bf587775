package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés iCalendar d'un type : vide, ou lue depuis sa valeur et ses paramètres dans le fichier.
 * Une fabrique définit l'une des deux formes de création depuis le fichier.
 */
interface ComponentFactory2<T extends CalendarExtension> {

	T create();

	default T createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return create(content,properties,parameters);
	}

	default T create(String content,ClassKeyedMap properties,Parameters parameters) {
		return createFrom(content,properties,parameters);
	}
}
