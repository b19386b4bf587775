/*
 * Style provider whose font and colours are passed to StyleProvider, while getStyle returns the
 * linked agenda's defaultStyle as it stands at each call.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StyleProvider;

class AgendaStyleProviderAlt extends StyleProvider {
	final WDChampAgenda champAgenda;

	@Override
	public Style getStyle() {
		return champAgenda.defaultStyle;
	}

	AgendaStyleProviderAlt(WDChampAgenda wdChampAgenda, FontDescriptor fontDescriptor, ColorValue color, ColorValue backgroundColor) {
		super(fontDescriptor, color, backgroundColor);
		champAgenda = wdChampAgenda;
	}
}
