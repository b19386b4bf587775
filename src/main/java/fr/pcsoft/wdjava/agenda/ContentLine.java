package fr.pcsoft.wdjava.agenda;

/**
 * Ligne de contenu iCalendar lue : nom, paramètres et valeur.
 */
final class ContentLine {
	String name = null;
	String value = null;
	Parameters parameters = null;

	void reset() {
		name = null;
		value = null;
		parameters = null;
	}
}
