package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style without frame: font (4), text colour (2) and background colour (3).
 */
public class FontColorStyle extends StyleChamp
{
	public FontColorStyle()
	{
		this(null, null, null);
	}

	public FontColorStyle(FontDescriptor police, ColorValue couleur, ColorValue couleurFond)
	{
		super(null, police, couleur, couleurFond);
	}
}
