package fr.pcsoft.wdjava.agenda;

/**
 * Valeur texte : les caractères réservés du format sont échappés par une barre oblique inverse.
 */
final class StringConverter implements PropertyType<String> {

	@Override
	public String parse(String text) {
		return WDICalendar.unescapeText(text);
	}

	@Override
	public String format(String value) {
		return value != null ? WDICalendar.escapeText(value) : "";
	}
}
