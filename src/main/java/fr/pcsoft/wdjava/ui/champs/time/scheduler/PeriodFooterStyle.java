/*
 * Style for the period footer built from the given border, font, colors and alignments. getStyle
 * reports the agenda's default style, read from the agenda on each call rather than stored here.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StyleBase;

class PeriodFooterStyle extends StyleBase {
	final WDChampPlanningEtAgenda agenda;

	PeriodFooterStyle( WDChampPlanningEtAgenda p_agenda,Cadre p_border,FontDescriptor p_fontDescriptor,ColorValue p_backgroundColor,ColorValue p_color,int p_horizontalAlignment,int p_verticalAlignment ) {
		super( p_border,p_fontDescriptor,p_backgroundColor,p_color,p_horizontalAlignment,p_verticalAlignment );
		this.agenda = p_agenda;
	}

	@Override
	public Style getStyle() {
		return agenda.defaultStyle;
	}
}
