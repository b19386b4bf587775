package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * Told by the view of a planning or an agenda what the user does: an appointment selected, moved, given to
 * another resource or created, another period shown.
 */
interface PlanningListener
{
	void onAppointmentSelected(WDRendezVous rdv);

	void onAppointmentMoved(WDRendezVous rdv);

	void onAppointmentReassigned(WDRendezVous rdv);

	void onNewAppointment(WDRendezVous rdv);

	void onPeriodChanged();
}
