package fr.pcsoft.wdjava.ui.champs.pdf;

/**
 * Ecouteur prévenu quand la plage sélectionnée ({@link PageRange2}) change.
 */
interface StatusListener
{
	/**
	 * La sélection a changé.
	 */
	void updateSelection();
}
