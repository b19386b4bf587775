package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style of a text element without frame whose missing properties come from {@link #getStyleElement()}.
 */
public class TextStyle extends FontColorStyle
{
	public TextStyle(FontDescriptor police, ColorValue couleur, ColorValue couleurFond)
	{
		super(police, couleur, couleurFond);
	}

	public Style getStyleElement()
	{
		return null;
	}

	@Override
	public Style getParentStyle()
	{
		return getStyleElement();
	}
}
