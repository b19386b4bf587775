package fr.pcsoft.wdjava.ui.champs.groupeoptions;

/**
 * Told when a switch is turned on or off.
 */
interface CheckedChangeListener
{
	void onCheckedChanged(boolean isChecked);
}
