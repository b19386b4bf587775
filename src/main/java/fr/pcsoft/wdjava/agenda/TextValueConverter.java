/*
 * Converts a person's address between file text and TextValue; parsing also accepts the WLangage
 * tab form.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Adresse d'une personne : "mailto:adresse" dans le fichier, "nom&lt;TAB&gt;adresse" en WLangage.
 */
final class TextValueConverter implements PropertyType<TextValue> {

	private static final String MAILTO = "mailto:";

	@Override
	public TextValue parse(String text) {
		if(text == null) {
			return new TextValue("","");
		}
		final int tab = text.indexOf('\t');
		if(tab >= 0) {
			return new TextValue(text.substring(0,tab),text.substring(tab + 1));
		}
		// The mailto: prefix is matched ignoring case; text with neither a tab nor the prefix is
		// taken whole as the address.
		if(text.regionMatches(true,0,MAILTO,0,MAILTO.length())) {
			return new TextValue("",text.substring(MAILTO.length()));
		}
		return new TextValue("",text);
	}

	@Override
	public String format(TextValue value) {
		// The name is not written here; ContactProperty carries it in CN.
		return value == null || value.email.length() == 0 ? "" : MAILTO + value.email;
	}
}
