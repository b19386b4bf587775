package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.TextStyle;

/**
 * Text style built from a font and colors whose style element is the agenda control's
 * defaultStyle, read on each call so a later change to that field is reflected.
 */
class AgendaStyleAdapter extends TextStyle
{
	final WDChampAgenda champAgenda;

	@Override
	public Style getStyleElement()
	{
		return champAgenda.defaultStyle;
	}

	AgendaStyleAdapter( final WDChampAgenda agenda,
			final FontDescriptor font,
			final ColorValue fore,
			final ColorValue back )
	{
		super( font,
				fore,
				back );
		this.champAgenda = agenda;
	}
}
