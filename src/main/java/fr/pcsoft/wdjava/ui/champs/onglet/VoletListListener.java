package fr.pcsoft.wdjava.ui.champs.onglet;

/**
 * Listener of a {@link VoletList}: told each time the number of visible panes is counted again.
 */
interface VoletListListener
{
	void onDataChanged();
}
