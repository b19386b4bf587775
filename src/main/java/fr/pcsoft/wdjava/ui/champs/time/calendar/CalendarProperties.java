package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * The properties of a calendar control: selection mode, period of dates, first day of the week, format of the
 * stored value; and its display in a popup under an edit control.
 */
interface CalendarProperties
{
	boolean isCalendrier();

	WDBooleen getMultiselection();

	void setMultiselection(boolean multiselection);

	WDChaine getDateDebut();

	void setDateDebut(String date);

	WDChaine getDateFin();

	void setDateFin(String date);

	WDEntier4 getNum1erJourDeLaSemaine();

	void setNum1erJourDeLaSemaine(int jour);

	void setFormatMemorise(String format);

	void afficherDansPopup(Champ champ);
}
