package fr.pcsoft.wdjava.ui.champs;

/**
 * A control whose text is typed: what the entry masks read of it while filtering what is typed.
 */
public interface EditableField
{
	/**
	 * @return the text shown in the control
	 */
	String getTexteAffiche();

	/**
	 * @return the start of the selection (the cursor when nothing is selected), from 0
	 */
	int getDebutSelection();

	/**
	 * @return the end of the selection (the cursor when nothing is selected), from 0
	 */
	int getFinSelection();
}
