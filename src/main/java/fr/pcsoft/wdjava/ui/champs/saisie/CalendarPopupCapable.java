package fr.pcsoft.wdjava.ui.champs.saisie;

/**
 * A field that can show a calendar to pick its date (a date entry field).
 */
public interface CalendarPopupCapable
{
	/**
	 * Shows the calendar popup of the field.
	 */
	void afficherPopupCalendrier();
}
