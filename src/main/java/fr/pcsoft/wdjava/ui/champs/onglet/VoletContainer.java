package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Interface utilisée pour manipuler les panneaux d'un onglet.
 * 
 */
public interface VoletContainer extends UIElement
{
	/**
	 * Ajoute un champ fils.
	 */
	void ajouterFils(String pDebFin, Champ hClone);

	int[] getPositionVolet();

	/**
	 * @param indice index (from 0) of the pane among the tab's panes
	 */
	void setIndice(int indice);
}
