/*
 * Callbacks fired by AgendaStore after hours change, appointments or groups are added or removed,
 * and after clearAll.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

public interface AgendaListener
{
	public void onChanged();

	public void onRendezVousAdded( WDRendezVous rendezVous );

	public void onRendezVousRemoved( WDRendezVous rendezVous );

	public void onGroupAdded( AppointmentLabel agenda );

	public void onGroupRemoved( AppointmentLabel agenda );

	public void onReset();
}
