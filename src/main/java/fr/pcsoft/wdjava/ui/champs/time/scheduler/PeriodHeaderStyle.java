package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StyleBase;

class PeriodHeaderStyle extends StyleBase {
	final WDChampPlanningEtAgenda agenda;

	PeriodHeaderStyle( WDChampPlanningEtAgenda p_agenda,Cadre p_border,FontDescriptor p_fontDescriptor,ColorValue p_prop4,ColorValue p_prop5,int p_prop6,int p_prop7 ) {
		super( p_border,p_fontDescriptor,p_prop4,p_prop5,p_prop6,p_prop7 );
		this.agenda = p_agenda;
	}

	@Override
	public Style getStyle() {
		return agenda.defaultStyle;
	}
}
