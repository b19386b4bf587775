package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A control made of cells that hold controls (layout control): the space between its cells
 * (MargeInterCellules).
 */
public interface ConteneurCellules
{
	void setMargeInterCellules(int marge);

	WDObjet getMargeInterCellules();
}
