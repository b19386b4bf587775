/*
 * A font-and-colour style held by a planning-and-agenda field. Its getParentStyle always returns
 * that field's defaultStyle, read on each call.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.FontColorStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaBaseStyleA
      extends FontColorStyle
{
	/**
	 * Champ contenant ce style.
	 */
	final WDChampPlanningEtAgenda agenda;

	@Override
	public Style getParentStyle()
	{
		return agenda.defaultStyle;
	}

	AgendaBaseStyleA(final WDChampPlanningEtAgenda _parent,final FontDescriptor _fontAsDefine,final ColorValue _colorState0,final ColorValue _colorState1)
	{
		super(_fontAsDefine,_colorState0,_colorState1);
		// Assigned only after super(...) returns, so getParentStyle cannot be relied on while the
		// superclass constructor runs.
		agenda=_parent;
	}

}
