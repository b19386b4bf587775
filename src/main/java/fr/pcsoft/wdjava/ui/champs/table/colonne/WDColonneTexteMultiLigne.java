package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieMultiLigne;

/**
 * Defines a table column of multi-line edit fields whose line limit comes from the table.
 */
public class WDColonneTexteMultiLigne
		extends AbstractSaisieColumn<WDChampSaisieMultiLigne>
{
	@Override
	protected WDChampSaisieMultiLigne createChamp() {
		return new WDChampSaisieMultiLigne(this);
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// The table's limit is applied only when positive; zero or less leaves the field's own
		// setting unchanged.
		int nNbMax=table.getNbMaxLines();
		if(nNbMax>0) {
			champ.setMaxLines(nNbMax);
		}
	}

}
