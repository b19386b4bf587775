package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Default style of a calendar's days, from which the other day styles inherit.
 */
class DefaultStyle extends CalendarStyle
{
	DefaultStyle(Cadre cadre, FontDescriptor police, ColorValue couleurFond, ColorValue couleur)
	{
		super(null, cadre, police, couleur, couleurFond);
	}

	@Override
	public Style getStyleDefaut()
	{
		return null;
	}
}
