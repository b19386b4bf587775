package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.style.FontColorStyle;
import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Style d'une ressource du planning.<br>
 * Son style parent est le style de ressource du planning.
 */
class RessourceOverrideStyle
      extends FontColorStyle
{
	/**
	 * Ressource contenant ce style.
	 */
	final WDRessourcePlanning planning;

	private ColorValue overrideStyle=null;

	/**
	 * Le qualificatif 12 est conservé localement.
	 */
	@Override
	public void setProperty(final int _iQualifier,final Object _value)
	{
		switch(_iQualifier)
		{
			default:
				super.setProperty(_iQualifier,_value);
				break;
			case 12:
				overrideStyle=(ColorValue)_value;
				break;
		}
	}

	@Override
	public Object getProperty(final int _iQualifier)
	{
		switch(_iQualifier)
		{
			default:
				return super.getProperty(_iQualifier);
			case 12:
				return overrideStyle;
		}
	}

	RessourceOverrideStyle(final WDRessourcePlanning _parent)
	{
		super();
		planning=_parent;
	}

	@Override
	public Style getParentStyle()
	{
		return planning.champPlanning.getStyleRessource();
	}

}
