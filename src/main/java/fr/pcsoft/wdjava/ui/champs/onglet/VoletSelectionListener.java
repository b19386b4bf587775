package fr.pcsoft.wdjava.ui.champs.onglet;

/**
 * Listener of the pane selection of a tab bar ({@link TabBarBase#addListener(VoletSelectionListener, int)}):
 * told each time another pane is shown.
 */
public interface VoletSelectionListener
{
	/**
	 * @param indice index (from 0) of the pane now selected
	 */
	void onSelectionVolet(int indice);
}
