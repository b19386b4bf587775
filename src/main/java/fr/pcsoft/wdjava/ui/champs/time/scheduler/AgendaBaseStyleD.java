/*
 * A field style that adds a frame (Cadre) to a font and two state colours. It is owned by a
 * planning-and-agenda field, whose defaultStyle is always returned as its parent.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.StyleChamp;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaBaseStyleD
      extends StyleChamp
{
	/**
	 * Champ contenant ce style.
	 */
	final WDChampPlanningEtAgenda agenda;

	AgendaBaseStyleD(final WDChampPlanningEtAgenda _parent,final Cadre _cadre,final FontDescriptor _fontAsDefine,final ColorValue _colorState0,final ColorValue _colorState1)
	{
		super(_cadre,_fontAsDefine,_colorState0,_colorState1);
		agenda=_parent;
	}

	@Override
	public Style getParentStyle()
	{
		// Read fresh on each call rather than copied at construction.
		return agenda.defaultStyle;
	}

}
