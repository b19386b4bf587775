package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * Critère de sélection des rendez-vous d'un champ Agenda ou Planning.
 */
interface AppointmentPredicate {

	/**
	 * @return vrai si le rendez-vous est retenu
	 */
	boolean matches(WDRendezVous rdv);
}
