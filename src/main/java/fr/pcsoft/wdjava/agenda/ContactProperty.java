/*
 * Holds a person as a TextValue of name and address and moves it between three forms. In the file,
 * read takes the address from the value and the name from the CN parameter. In WLangage, load and
 * saveTo use "name<TAB>address". On writing, buildParameters puts the name back into CN.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Propriété iCalendar désignant une personne (ORGANIZER, ATTENDEE) : l'adresse en valeur ("mailto:..."), le nom
 * dans le paramètre CN.
 */
abstract class ContactProperty extends AbstractSingleValue<TextValue> {

	static final String NAME_PARAMETER = "CN";

	protected ContactProperty() {
		super();
	}

	protected ContactProperty(String name,String email) {
		super();
		setValue(new TextValue(name,email));
	}

	/**
	 * Propriété lue dans le fichier : l'adresse est la valeur, le nom le paramètre CN.
	 */
	final ContactProperty read(String content,Parameters parameters) {
		this.parameters = parameters;
		final TextValue address = WDICalendar.textValueConverter.parse(content);
		// A CN parameter wins over any name found in the value; with CN present and a "mailto:"
		// value, the name comes from CN and the address is the value without its prefix.
		setValue(new TextValue(parameters != null && parameters.get(NAME_PARAMETER) != null ? parameters.get(NAME_PARAMETER) : address.name,
				address.email));
		return this;
	}

	@Override
	protected TextValue createDefault() {
		return new TextValue("","");
	}

	@Override
	protected PropertyType<TextValue> getConverter() {
		return WDICalendar.textValueConverter;
	}

	@Override
	public boolean isEmpty() {
		return getValue() == null || getValue().isEmpty();
	}

	@Override
	public void load(WDObjet value) {
		final String text = value.getString();
		// Without a tab, the whole text is taken as the name and the address is left empty.
		final int tab = text.indexOf('\t');
		setValue(tab >= 0 ? new TextValue(text.substring(0,tab),text.substring(tab + 1)) : new TextValue(text,""));
	}

	@Override
	protected void saveTo(WDObjet rendezVous) {
		final EWDPropriete property = getProperty();
		if(property != null) {
			rendezVous.setProp(property,getValue().toString());
		}
	}

	@Override
	public Parameters buildParameters(TimeZoneSetting settings) {
		// CN is set only for a non-empty name, before delegating to the parent.
		if(getValue() != null && getValue().name.length() > 0) {
			setParameter(NAME_PARAMETER,getValue().name);
		}
		return super.buildParameters(settings);
	}

	@Override
	public String toString() {
		return getValue() != null ? getValue().toString() : "";
	}
}
