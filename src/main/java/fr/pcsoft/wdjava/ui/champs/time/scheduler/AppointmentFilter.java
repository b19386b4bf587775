/*
 * Decides whether an appointment belongs in a view. An appointment whose organizer text differs,
 * ignoring case, from a non-empty resource is rejected. A non-repeating appointment is then tested
 * against the period when periodStart is set. Repeating appointments skip the date test, and so
 * does every appointment when periodStart is null.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

class AppointmentFilter implements AppointmentPredicate {
	final WDDateHeure periodStart;
	final WDDateHeure periodEnd;
	final String strResource;
	final AgendaStore store;


	@Override
	public boolean matches( WDRendezVous p_rdv ) {
		if( !StringUtils.isEmpty( strResource ) ) {
			if( StringUtils.compareIgnoreCase( p_rdv.getOrganizerText(),strResource,20 ) != 0 ) {
				return false;
			}
		}
		if( !p_rdv.hasRepetitionAt( true ) ) {
			final WDDateHeure start = ((WDDateHeure)p_rdv.getProp( EWDPropriete.PROP_DATEDEBUT ));
			final WDDateHeure end = ((WDDateHeure)p_rdv.getProp( EWDPropriete.PROP_DATEFIN ));
			// Example: with a period of 09:00–17:00, an appointment from 08:00 to 10:00 starts
			// before 09:00 but ends after it. It passes, and the result is whether 08:00 <= 17:00,
			// which is true.
			if( periodStart != null ) {
				if( !start.opSupEgal( periodStart ) ) {
					if( !end.opSupEgal( periodStart ) ) {
						return false;
					}
				}
				return periodEnd == null || start.opInfEgal( periodEnd );
			}
		}
		return true;
	}


	AppointmentFilter( AgendaStore p_store,String p_resource,WDDateHeure p_periodStart,WDDateHeure p_periodEnd ) {
		super();
		this.store = p_store;
		this.strResource = p_resource;
		this.periodStart = p_periodStart;
		this.periodEnd = p_periodEnd;
	}
}
