/*
 * A font-and-colour style whose parent follows the date in the owning field's layout.selection.
 * Saturday gives saturdayStyle, Sunday gives sundayStyle, and any other day or no date gives
 * defaultStyle.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.FontColorStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaStateStyleA
      extends FontColorStyle
{
	/**
	 * Champ contenant ce style.
	 */
	final WDChampPlanningEtAgenda agenda;

	/**
	 * Le style parent dépend du jour en cours de tracé.
	 */
	@Override
	public Style getParentStyle()
	{
		final CalendarDate date=agenda.layout.selection;
		// When no date is selected, control falls through to defaultStyle rather than failing.
		if(null!=date)
		{
			if(date.isSaturday())
				return agenda.saturdayStyle;
			if(date.isSunday())
				return agenda.sundayStyle;
		}
		return agenda.defaultStyle;
	}

	AgendaStateStyleA(final WDChampPlanningEtAgenda _parent,final FontDescriptor _fontAsDefine,final ColorValue _colorState0,final ColorValue _colorState1)
	{
		super(_fontAsDefine,_colorState0,_colorState1);
		agenda=_parent;
	}

}
