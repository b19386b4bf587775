package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;

/**
 * Similaire à un WDObjet pour les états.<br>
 * Classe utilisée comme parent pour les champs de l'état.
 * 
 */
public class WDChampEtat extends EtatElementBase {

	@Override
	protected WDObjet executerTraitement(int iCodeTrt) {
		WDObjet retour = null;
		switch (iCodeTrt) {
		// @spécifique etat_debutImpression
		case 12:
			trtDebutImpression();
			break;
		default:
			retour = super.executerTraitement(iCodeTrt);
		}
		return retour;
	}

	@Override
	public ProjectContext getElementProjet() {
		return getEtatParent();
	}

	@Override
	public String getNomType() {
		return "";
	}

	/**
	 * Traitement debut impression.<br>
	 * 
	 */
	protected void trtDebutImpression() {
	}

	@Override
	protected boolean isGroupable() {
		return true;
	}
}
