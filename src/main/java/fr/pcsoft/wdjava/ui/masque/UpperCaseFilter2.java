/*
 * Text filter that passes the typed text through StringUtils.normalize and then uppercases it with
 * the default locale; null is returned unchanged.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class UpperCaseFilter2 implements TextFilter {

	final MaskedTextField maskedTextField;

	@Override
	public String filter(String text, int carretPosition, EditableField component) {
		return text != null ? StringUtils.normalize(text).toUpperCase() : text;
	}

	UpperCaseFilter2(MaskedTextField maskedTextField) {
		this.maskedTextField = maskedTextField;
	}
}
