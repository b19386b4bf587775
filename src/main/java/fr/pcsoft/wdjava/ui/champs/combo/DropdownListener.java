package fr.pcsoft.wdjava.ui.champs.combo;

/**
 * Told when the drop-down list of a combo box opens and closes.
 */
interface DropdownListener
{
	void onDropdownOpen(DropdownSpinner spinner);

	void onDropdownClose(DropdownSpinner spinner);
}
