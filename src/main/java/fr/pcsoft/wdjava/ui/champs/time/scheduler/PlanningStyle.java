package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.StyleBase;
import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Implémentation du style du Planning.<br>
 * 
 */
class PlanningStyle
      extends StyleBase
{	
	/**
	 * Champ contenant ce style.
	 */
	final WDChampPlanning planning;
	
	PlanningStyle(final WDChampPlanning _parent,final Cadre _cadre,final FontDescriptor _fontAsDefine,final ColorValue _colorState0,final ColorValue _colorState1,final int _nValueState0,final int _nValueState1)
	{
		super(_cadre,_fontAsDefine,_colorState0,_colorState1,_nValueState0,_nValueState1);
		planning=_parent;
	}

	/**
	 * Le qualificatif 12 est lu comme le qualificatif 3.
	 */
	@Override
	public Object getPropertyWithParam(int _iQualifier,final Object _pParam)
	{
		return super.getPropertyWithParam((12==_iQualifier)?3:_iQualifier,_pParam);
	}

	/**
	 * Renvoie le style par défaut du planning.
	 */	
	@Override
	public Style getParentStyle()
	{
		return planning.defaultStyle;
	}
	
}
