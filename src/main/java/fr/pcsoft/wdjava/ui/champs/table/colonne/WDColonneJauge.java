/*
 * Defines a read-only table column of gauge cells, forwarding image, style, range and background
 * settings to the template gauge. The gauge colour is stored on the template before the window
 * exists and sent as a column property change afterwards. This column is excluded from search and
 * filtering.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJauge;

public class WDColonneJauge
		extends ColumnBase<WDJauge>
{
	@Override
	protected WDJauge createChamp() {
		return new WDJauge(this);
	}

	protected final void setImage(String _sImage, int _nPosHorz, int _nPosVert, int _nFlag){
		champ.setImage(_sImage, _nPosHorz, _nPosVert, _nFlag);
	}

	protected final void setStyleJauge(int _nStyle){
		// Only the style is chosen here; the other arguments are always passed as -1, -1, -1 and
		// false.
		champ.setStyleJauge(_nStyle, -1, -1, -1, false);
	}

	/**
	 * Values that are not already a WDEntier4 are rewrapped from getInt(), so the caller always
	 * receives an integer object.
	 */
	@Override
	public WDEntier4 getCouleurJauge() {
		WDObjet oCouleurJauge=getColumnPropertyValue(EWDPropriete.PROP_COULEURJAUGE);
		if(oCouleurJauge instanceof WDEntier4){
			return (WDEntier4)oCouleurJauge;
		}
		return new WDEntier4(oCouleurJauge.getInt());
	}

	/**
	 * Before window creation the template is the only store; afterwards the colour is wrapped and
	 * passed to onColumnPropertyChanged.
	 */
	@Override
	public void setCouleurJauge(int _nCouleur) {
		if (isFenetreCree()) {
			onColumnPropertyChanged(EWDPropriete.PROP_COULEURJAUGE, new WDEntier4(_nCouleur));
		}
		else {
			champ.setCouleurJauge(_nCouleur);
		}
	}

	protected final void setParamJauge(int _nMin, int _nMax, int _nPos, boolean _bDessiner, boolean _bAnimer){
		champ.setParamJauge(_nMin, _nMax, _nPos, _bDessiner, _bAnimer);
	}

	protected final void setImageFond(String _sImage, int _nPosHorz, int _nPosVert, int _nFlag){
		champ.setImageFond(_sImage, _nPosHorz, _nPosVert, _nFlag);
	}

	@Override
	public boolean isWithSearchAndFilter() {
		return false;
	}

	@Override
	public boolean isEditable() {
		return false;
	}
}
