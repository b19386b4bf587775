package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Crée les variables de type Calendrier (agenda Android).
 */
final class AgendaCreator implements ObjectCreator<WDAgenda> {

	@Override
	public WDAgenda create() {
		return new WDAgenda();
	}
}
