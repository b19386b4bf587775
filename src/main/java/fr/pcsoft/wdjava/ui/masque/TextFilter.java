package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * One step of an entry mask ({@link MaskedTextField}): turns the text typed (or pasted) before it goes into the
 * control. A filter may move the cursor by setting the mask's selectionStart/selectionEnd.
 */
interface TextFilter
{
	/**
	 * @param text the text typed
	 * @param position where it goes in the control's text (the cursor)
	 * @param field the control, as it was before the text goes in
	 * @return the text to put in, "" to refuse what was typed
	 */
	String filter(String text, int position, EditableField field);
}
