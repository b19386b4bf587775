package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.rdv.WDRepetition;

/**
 * Règle de répétition d'un rendez-vous (RRULE) : sa fréquence (quotidienne, hebdomadaire, mensuelle) et sa date de
 * fin éventuelle, lue depuis ou écrite dans une variable Répétition.
 */
final class RepetitionValue {

	/** Type de fin "à une date" d'une Répétition. */
	private static final int END_AT_DATE = 2;

	int frequency = WDRepetition.TYPE_NONE;
	DateValue until = null;

	RepetitionValue() {
	}

	RepetitionValue(WDRepetition repetition) {
		frequency = repetition.getType();
		if(repetition.getTypeFin() == END_AT_DATE) {
			final WDObjet fin = repetition.getDateFin();
			if(fin instanceof WDDate) {
				final WDDate date = (WDDate) fin;
				until = new DateValue(date.getYear(),date.getMonth(),date.getDay());
			}
		}
	}

	/**
	 * @param start début du rendez-vous répété
	 * @return la Répétition décrite par la règle, null si la règle n'a pas de fréquence connue
	 */
	WDRepetition toRepetition(DateValue start) {
		if(frequency == WDRepetition.TYPE_NONE || start == null) {
			return null;
		}
		final WDRepetition repetition = new WDRepetition();
		repetition.setType(frequency);
		if(until != null) {
			repetition.setTypeFin(END_AT_DATE);
			repetition.setDateFin(WDICalendar.dateValueConverter.format(new DateValue(until.getYear(),until.getMonth(),until.getDay())));
		}
		return repetition;
	}
}
