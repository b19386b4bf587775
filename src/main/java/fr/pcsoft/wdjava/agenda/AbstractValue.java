package fr.pcsoft.wdjava.agenda;

/**
 * Propriété iCalendar dont la valeur est convertie par un {@link PropertyType}.
 *
 * @param <T> type de la valeur
 */
abstract class AbstractValue<T> extends CalendarExtension {

	/**
	 * @return le convertisseur de la valeur
	 */
	protected PropertyType<T> getConverter() {
		return getValueType();
	}

	/**
	 * @return le convertisseur de la valeur (autre nom de {@link #getConverter()})
	 */
	protected PropertyType<T> getValueType() {
		return null;
	}

	@Override
	public boolean isEmpty() {
		final String text = toText();
		return text == null || text.length() == 0;
	}
}
