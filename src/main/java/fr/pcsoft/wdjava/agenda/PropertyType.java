package fr.pcsoft.wdjava.agenda;

/**
 * Conversion de la valeur d'une propriété iCalendar depuis et vers son texte dans le fichier.
 *
 * @param <T> type de la valeur
 */
interface PropertyType<T> {

	T parse(String text);

	String format(T value);
}
