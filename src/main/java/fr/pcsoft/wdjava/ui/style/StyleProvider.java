package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style without frame whose missing properties come from the style {@link #getStyle()} hands.
 */
public class StyleProvider extends FontColorStyle
{
	public StyleProvider(FontDescriptor police, ColorValue couleur, ColorValue couleurFond)
	{
		super(police, couleur, couleurFond);
	}

	public Style getStyle()
	{
		return null;
	}

	@Override
	public Style getParentStyle()
	{
		return getStyle();
	}
}
