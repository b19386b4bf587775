package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * An entry mask of a control: it takes what is typed, filters it and gives the text the control shows, with the
 * cursor after it ({@link MaskedTextField} for texts and numbers, {@link MaskedDateTimeField} for dates and
 * times).
 */
public interface IzSaisieMasque
{
	/**
	 * Puts a text typed in place of the characters begin..end of the control's text.
	 * @param champ the control typed in
	 * @param texte the text typed ("" to delete)
	 * @param debut start of the characters replaced
	 * @param fin end (excluded) of the characters replaced
	 * @param source the mask the text comes from
	 * @return the text the control shows now
	 */
	String insertText(ChampBase champ, String texte, int debut, int fin, IzSaisieMasque source);

	/**
	 * Same, with the options of the keyboard: paste, removal, backspace.
	 * @return the text the control shows now, null if the mask leaves these keys to the control
	 */
	String insertTextWithOptions(ChampBase champ, String texte, int curseur, int collage, boolean suppression, boolean retourArriere, IzSaisieMasque source);

	/**
	 * @return where the cursor goes after the last insertion
	 */
	int getPosition();

	/**
	 * @return the text of the mask
	 */
	String getString();

	int getMaxLength();

	/**
	 * Gives the mask a value, as the code assigns it.
	 */
	void setValue(String valeur);

	void release();
}
