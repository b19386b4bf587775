package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * Retient tous les rendez-vous du champ (recherche sans ressource ni période).
 */
final class MatchAllFilter implements AppointmentPredicate {

	final AgendaStore store;

	MatchAllFilter(AgendaStore store) {
		this.store = store;
	}

	@Override
	public boolean matches(WDRendezVous rdv) {
		return true;
	}
}
