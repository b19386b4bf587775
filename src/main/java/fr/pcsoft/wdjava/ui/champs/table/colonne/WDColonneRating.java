package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.rating.WDChampRating;

/**
 * Defines a table column of rating fields, forwarding the rating range and icon settings to the
 * template field. This column is excluded from search and filtering.
 */
public class WDColonneRating
		extends ColumnBase<WDChampRating>
		implements RatingColumn
{
	@Override
	protected WDChampRating createChamp() {
		return new WDChampRating(this);
	}

	public final void setParamRating(int _nMin, int _nMax){
		champ.setParamRating(_nMin, _nMax);
	}


	@Override
	public boolean isWithSearchAndFilter() {
		return false;
	}

	protected final void setParamImage(String _sIconPath, int _nPosition, boolean _bNoir, boolean _bBlanc) {
		champ.setParamImage(_sIconPath, _nPosition, _bNoir, _bBlanc);
	}
}
