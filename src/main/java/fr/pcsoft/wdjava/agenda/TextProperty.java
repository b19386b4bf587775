/*
 * Keeps a text property value as a String. The shared string converter escapes and unescapes it
 * for the file, load takes it from a WLangage value, and saveTo writes it onto the appointment.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Propriété iCalendar de type texte (SUMMARY, DESCRIPTION, LOCATION, UID...).
 */
abstract class TextProperty extends AbstractSingleValue<String> {

	protected TextProperty() {
		super();
	}

	protected TextProperty(String content,Parameters parameters) {
		super(content,parameters);
	}

	@Override
	protected String createDefault() {
		return "";
	}

	@Override
	protected PropertyType<String> getConverter() {
		return WDICalendar.stringConverter;
	}

	@Override
	public void load(WDObjet value) {
		setValue(value.getString());
	}

	@Override
	protected void saveTo(WDObjet rendezVous) {
		final EWDPropriete property = getProperty();
		// Subclasses with no matching appointment property leave the appointment untouched.
		if(property != null) {
			rendezVous.setProp(property,getValue());
		}
	}
}
