package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Propriété d'un composant iCalendar (SUMMARY, DTSTART...) : son nom dans le fichier, la propriété du rendez-vous
 * à laquelle elle correspond, sa valeur et ses paramètres.
 */
abstract class CalendarExtension {

	/** Paramètres de la propriété, null s'il n'y en a pas. */
	protected Parameters parameters = null;

	private CalendarComponent owner = null;

	/**
	 * @return le nom de la propriété dans le fichier
	 */
	protected abstract String getPropertyName();

	/**
	 * @return la propriété du rendez-vous correspondante, null si aucune
	 */
	protected abstract EWDPropriete getProperty();

	public abstract boolean isEmpty();

	/**
	 * @return la valeur au format du fichier
	 */
	public abstract String toText();

	public boolean isMultiValued() {
		return false;
	}

	void setOwner(CalendarComponent owner) {
		this.owner = owner;
	}

	/**
	 * @return le composant qui porte la propriété
	 */
	public CalendarComponent getParent() {
		return owner;
	}

	// Lecture depuis la valeur d'une propriété du rendez-vous

	public void setFromObject(WDObjet value) {
		readFrom(value);
	}

	public void readFrom(WDObjet value) {
		load(value);
	}

	public void load(WDObjet value) {
	}

	// Écriture dans le rendez-vous

	protected void applyRepetition(WDObjet rendezVous) {
		writeTo(rendezVous);
	}

	protected void writeTo(WDObjet rendezVous) {
		saveTo(rendezVous);
	}

	protected void saveTo(WDObjet rendezVous) {
	}

	public void setParameter(String name,String value) {
		if(parameters == null) {
			parameters = new Parameters();
		}
		parameters.set(name,value);
	}

	/**
	 * @return les paramètres à écrire avec la propriété, null s'il n'y en a pas
	 */
	public Parameters buildParameters(TimeZoneSetting settings) {
		return parameters;
	}

	@Override
	public String toString() {
		return toText();
	}
}
