/*
 * Acts as a per-cell property proxy for a table column, built on ChampRepetee. Background colour
 * and height are served from the row's Record and the table's list view. Every other property
 * falls through to ChampRepetee. A background-colour write marks the column, stores the colour in
 * the record and then refreshes the table contents.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.view.View;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CoreUtils;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repetition.RepeteeOwner;
import fr.pcsoft.wdjava.ui.champs.repetition.ChampRepetee;
import fr.pcsoft.wdjava.ui.champs.repetition.Record;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

class ColumnPropertyRenderer
		extends ChampRepetee
{
	/**
	 * Owning column, which gives access to the table and to the flags updated when a colour is
	 * set.
	 */
	final ColumnBase columnBase;

	/**
	 * The colour is read from the row record for this column. Height is measured from the row's
	 * on-screen view when it has one.
	 */
	@Override
	protected WDObjet getPropriete(EWDPropriete _attribut) {
		final WDObjet result;
		if (_attribut == EWDPropriete.PROP_COULEURFOND) {
			result=new WDEntier4(getRenderer().getBackgroundColor(columnBase));
		}
		else if (_attribut == EWDPropriete.PROP_HAUTEUR) {
			// Height reads touch the list view, so they must run on the UI thread.
			CoreUtils.checkUiThread();
			Record nRecord = getRenderer();
			AbsListView al = columnBase.table.getListView();
			// Children are indexed from the first visible row: for row 12 with row 10 first
			// visible, child 2 is used. If the row is scrolled off screen, v is not a repetition
			// view and the height is measured from the record alone.
			View v = al.getChildAt(ligne - al.getFirstVisiblePosition());
			int nHauteur;
			if (v instanceof WDAbstractZRRenderer.AbstractRepetitionView) {
				nHauteur=columnBase.table.measureRowHeightForItem( nRecord,((WDAbstractZRRenderer.AbstractRepetitionView) v).getContentView());
			}
			else {
				nHauteur=columnBase.table.measureRowHeightForItem( nRecord,null);
			}
			// The measured height is in pixels and is converted to the table's display unit before
			// being returned.
			result=new WDEntier4(DisplayUtils.convertUnit(nHauteur, DisplayUtils.UNIT_PX, columnBase.table.getDisplayUnit()));
		}
		else {
			result=super.getPropriete(_attribut);
		}
		return result;
	}

	@Override
	protected void setPropriete(EWDPropriete _ePropriete, WDObjet _valeur){
		if ( _ePropriete == EWDPropriete.PROP_COULEURFOND) {
			// records that the background colour was changed
			columnBase.flags|=1<<10;
			// The colour is converted before being stored per column in the row record, and
			// updateContenu then redraws the table with it.
			getRenderer().setBackgroundColor(columnBase, ColorHelper.convertColor(_valeur.getInt()));
			columnBase.table.updateContenu();

		} else {
			super.setPropriete(_ePropriete, _valeur);
		}
	}

	ColumnPropertyRenderer(ColumnBase _colonne, RepeteeOwner _proprioRepetee, Champ _cp, int _nColumnIndex)   {
		super(_proprioRepetee, _cp, _nColumnIndex);
		columnBase = _colonne;
	}



}
