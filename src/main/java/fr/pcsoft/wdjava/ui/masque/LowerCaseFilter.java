/*
 * Text filter that lowercases the typed text with the default locale, returning null unchanged;
 * the caret position and the field are not used.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.EditableField;

class LowerCaseFilter implements TextFilter {

	final MaskedTextField maskedTextField;

	LowerCaseFilter(MaskedTextField maskedTextField) {
		this.maskedTextField = maskedTextField;
	}

	@Override
	public String filter(String text, int carretPosition, EditableField component) {
		return text != null ? text.toLowerCase() : text;
	}
}
