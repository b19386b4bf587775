package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style of the Sundays in a calendar; what it does not set comes from the calendar's default style.
 */
class SundayStyle extends CalendarStyle
{
	SundayStyle(CalendarControl calendrier, Cadre cadre, FontDescriptor police, ColorValue couleurFond, ColorValue couleur)
	{
		super((WDCalendrier) calendrier, cadre, police, couleur, couleurFond);
	}
}
