/*
 * Provides the shared base for table columns whose cells are edit fields, forwarding setup flags
 * to the template field `champ`. Left indent is written straight to the template before the window
 * is created and sent through the column property mechanism afterwards. Reads of it always go
 * through that mechanism.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.saisie.ChampSaisie;

public abstract class AbstractSaisieColumn<T extends ChampSaisie>
		extends ColumnBase<T>
{
	public final void setClavierEnSaisie(boolean _bVal) {
		champ.setClavierEnSaisie(_bVal);
	}

	@Override
	public void setRetraitGauche(int _nRetrait) {
		// Before the window exists, the template field is the only place to store the indent;
		// afterwards the value is wrapped in a WDEntier4 and passed to onColumnPropertyChanged.
		if (isFenetreCree()) {
			onColumnPropertyChanged(EWDPropriete.PROP_RETRAITGAUCHE, new WDEntier4(_nRetrait));
		}
		else {
			champ.setRetraitGauche(_nRetrait);
		}
	}

	protected final void setMotDePasse(boolean _bMDP) {
		champ.setMotDePasse(_bMDP);
	}

	@Override
	public boolean isMultiline() {
		// getChamp() is cast to ChampSaisie, so the answer comes from the field's own multi-line
		// flag.
		return ((ChampSaisie) getChamp()).isChampSaisieMultiLigne();
	}

	protected final void setDefilementHorizontal(boolean _bDefilHoriz) {
		champ.setDefilementHorizontal(_bDefilHoriz);
	}

	@Override
	public WDObjet getRetraitGauche() {
		return getColumnPropertyValue(EWDPropriete.PROP_RETRAITGAUCHE);
	}

	protected final void setMiseABlancSiZero(boolean _b){
		champ.setMiseABlancSiZero(_b);
	}

	protected final void setFinSaisieAutomatique(boolean _b) {
		champ.setFinSaisieAutomatique(_b);
	}

	@Override
	public final boolean isWithNumericValues() {
		// Any nonzero input-type code counts as numeric, even when the base class reports false.
		return super.isWithNumericValues() || champ.getTypeSaisie().getInt()!=0;
	}

	protected final void setEffacementAutomatique(boolean _b) {
		champ.setEffacementAutomatique(_b);
	}
}
