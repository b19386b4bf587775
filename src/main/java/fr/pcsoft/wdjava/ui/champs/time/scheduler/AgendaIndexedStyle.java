/*
 * A framed field style of a planning-and-agenda field that keeps qualifier 11 in its own int
 * instead of passing it to the superclass. It always uses the field's defaultStyle as its parent.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.StyleChamp;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaIndexedStyle
      extends StyleChamp
{
	/**
	 * Champ contenant ce style.
	 */
	final WDChampPlanningEtAgenda agenda;

	/**
	 * Backs qualifier 11 for both setProperty and getProperty and stays 0 until setProperty(11,
	 * ...) runs; for example, setProperty(11, 5) followed by getProperty(11) gives 5.
	 */
	private int sizeValue=0;

	/**
	 * Le qualificatif 11 est conservé localement.
	 */
	@Override
	public void setProperty(final int _iQualifier,final Object _value)
	{
		switch(_iQualifier)
		{
			default:
				super.setProperty(_iQualifier,_value);
				break;
			case 11:
				// The value must be an Integer: a null fails on unboxing, and any other type
				// throws ClassCastException.
				sizeValue=(Integer)_value;
				break;
		}
	}

	AgendaIndexedStyle(final WDChampPlanningEtAgenda _parent,final Cadre _cadre,final FontDescriptor _fontAsDefine,final ColorValue _colorState0,final ColorValue _colorState1)
	{
		super(_cadre,_fontAsDefine,_colorState0,_colorState1);
		agenda=_parent;
	}

	@Override
	public Object getProperty(final int _iIdentifier)
	{
		return (11!=_iIdentifier)?super.getProperty(_iIdentifier):sizeValue;
	}

	@Override
	public Style getParentStyle()
	{
		return agenda.defaultStyle;
	}

}
