/*
 * Defines a table column whose cells are image fields, with setters for transparency, symmetry,
 * position and mode that forward to the template field. Left indent and image mode are stored on
 * the template before the window exists and routed through column property changes afterwards.
 * This column takes no part in search or filtering.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

public class WDColonneImage
		extends ColumnBase<WDChampImage>
{
	@Override
	public WDChampImage createChamp() {
		return new WDChampImage(this);
	}

	protected void setTransparence(int _transparence){
		champ.setTransparence(_transparence);
	}

	protected void setSymetrie(int _nSymetrie) { champ.setSymetrie(_nSymetrie); }

	@Override
	public void setRetraitGauche(int _nRetrait) {
		if (isFenetreCree()) {
			onColumnPropertyChanged(EWDPropriete.PROP_RETRAITGAUCHE, new WDEntier4(_nRetrait));
		}
		else {
			champ.setRetraitGauche(_nRetrait);
		}
	}

	protected void setPositionImage(int _nPos){
		champ.setPositionImage(_nPos);
	}

	@Override
	public void setImageMode(int _nVal) {
		if (isFenetreCree()) {
			onColumnPropertyChanged(EWDPropriete.PROP_IMAGEMODE, new WDEntier4(_nVal));
		}
		else {
			champ.setImageMode(_nVal);
		}
	}

	/**
	 * The image margin is stored as the left indent, so it follows the same before/after
	 * window-creation routing.
	 */
	protected void setMargeImage(int _nMarge){
		setRetraitGauche(_nMarge);
	}

	@Override
	public WDObjet getRetraitGauche() {
		return getColumnPropertyValue(EWDPropriete.PROP_RETRAITGAUCHE);
	}

	@Override
	public boolean isWithSearchAndFilter() {
		return false;
	}

	/**
	 * The stored value may be any WDObjet; anything that is not already a WDEntier4 is rewrapped
	 * from its getInt() value, so callers always get an integer object.
	 */
	@Override
	public WDEntier4 getImageMode() {
		WDObjet oImageMode=getColumnPropertyValue(EWDPropriete.PROP_IMAGEMODE);
		if(oImageMode instanceof WDEntier4){
			return (WDEntier4)oImageMode;
		}
		return new WDEntier4(oImageMode.getInt());
	}
}
