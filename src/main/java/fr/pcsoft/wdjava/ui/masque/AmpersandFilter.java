/*
 * Text filter that turns every ampersand in the typed text into the character 1, returning null
 * unchanged; the caret position and the field are not used.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class AmpersandFilter implements TextFilter {

	final MaskedTextField maskedTextField;

	@Override
	public String filter(String text, int carretPosition, EditableField component) {
		return text != null ? StringUtils.replace(text, "&", "1") : text;
	}

	AmpersandFilter(MaskedTextField maskedTextField) {
		this.maskedTextField = maskedTextField;
	}
}
