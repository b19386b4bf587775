/*
 * Supplies WDAgenda elements, created through WDAgenda.CREATOR, for the WDTableauSimple that
 * AgendaQuery.list(int, String) returns; it reports the fixed type code 111 and a non-dynamic
 * element.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Alloue les éléments d'un tableau d'agendas Android (type Calendrier).
 */
public class CalendarAllocator implements IWDAllocateur {

	@Override
	public Class getClasseWD() {
		return WDAgenda.class;
	}

	@Override
	public WDObjet creerInstance() {
		return WDAgenda.CREATOR.create();
	}

	@Override
	public int getTypeWL() {
		return 111;
	}

	@Override
	public boolean isDynamique() {
		return false;
	}
}
