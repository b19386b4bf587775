/*
 * Pull-to-refresh header whose view is an internal window, loaded by name through the owning
 * renderer. When loading returns null it falls back to the default refresh view.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.pulltorefresh.RefreshHeader;
import fr.pcsoft.wdjava.ui.pulltorefresh.RefreshView;

class InternalWindowRefresher extends RefreshHeader
{
	final RepeteeRenderer owner;
	/**
	 * Name of the internal window, received as filtre and loaded in createView.
	 */
	final String strNomFenetreInterne;

	InternalWindowRefresher(RepeteeRenderer _owner, Context context, String filtre)
	{
		super(context);
		this.owner=_owner;
		this.strNomFenetreInterne=filtre;
	}

	@Override protected RefreshView createView(Context context)
	{
		WDFenetreInterne _fi=this.owner.loadFenetreInterne(this.strNomFenetreInterne);
		if(_fi!=null)
		{
			_fi.setAutoAnchoring(true,false);
			return _fi;
		}
		return super.createView(context);
	}
}
