package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

/**
 * Defines a read-only table column whose cells are simple edit fields, with an option to blank
 * zero values.
 */
public class WDColonneLibelle
		extends ColumnBase<WDChampSaisieSimple>
{
	@Override
	protected WDChampSaisieSimple createChamp() {
		return new WDChampSaisieSimple(this);
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	protected final void setMiseABlancSiZero(boolean _b) {
		champ.setMiseABlancSiZero(_b);
	}
}
