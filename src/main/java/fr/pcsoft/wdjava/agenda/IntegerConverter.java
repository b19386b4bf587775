/*
 * Reads and writes whole-number property values; unreadable text reads as 0, and a null value
 * writes as "0".
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Valeur entière (PRIORITY) : un texte non numérique vaut 0.
 */
final class IntegerConverter implements PropertyType<Integer> {

	@Override
	public Integer parse(String text) {
		try {
			return Integer.valueOf(text.trim());
		}
		catch(NumberFormatException e) {
			return Integer.valueOf(0);
		}
	}

	@Override
	public String format(Integer value) {
		return value != null ? value.toString() : "0";
	}
}
