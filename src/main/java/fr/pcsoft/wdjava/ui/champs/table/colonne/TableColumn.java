/*
 * Defines what the table expects from a column: its template field, cloning support, per-row
 * proxies, visibility, editability and toggle-on-click behaviour, and the table that provides its
 * cells.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.table.TableCellProvider;
import fr.pcsoft.wdjava.ui.UIElement;

public interface TableColumn extends UIElement {
	Champ getChamp();
	void initColumnForClone(Champ _champ);
	Champ createChampForColumn();
	TableColumn cloneColumn(String sName);
	WDObjet getProxy(int index);
	boolean isVisible();
	boolean isEditable();
	boolean editCell(int position);

	boolean isToggleValueOnClick();

	TableCellProvider getTable();
}
