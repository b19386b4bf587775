package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Écoute les modifications des propriétés d'un rendez-vous (la vue du champ Agenda/Planning qui l'affiche).
 */
public interface RendezVousListener {

	/**
	 * @param rendezVous le rendez-vous modifié
	 * @param propriete la propriété modifiée
	 * @param needsRefresh vrai si la vue doit être redessinée
	 */
	void onRendezVousPropertyChanged(WDRendezVous rendezVous,EWDPropriete propriete,boolean needsRefresh);
}
