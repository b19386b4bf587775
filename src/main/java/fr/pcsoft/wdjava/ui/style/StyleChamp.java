package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.DynamicFont;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style of a part of a control: its frame (1), text colour (2), background colour (3) and font (4); what it
 * does not set is taken from the control's default style ({@link #getStyleDefaut()}).
 */
public class StyleChamp extends Style
{
	public StyleChamp(Cadre cadre, FontDescriptor police, ColorValue couleur, ColorValue couleurFond)
	{
		setProperty(1, cadre);
		setProperty(2, couleur);
		setProperty(3, couleurFond);
		setProperty(4, police);
	}

	/**
	 * @return the style this one inherits from, null for a default style
	 */
	public Style getStyleDefaut()
	{
		return null;
	}

	@Override
	public Style getParentStyle()
	{
		return getStyleDefaut();
	}

	public void setFont(int id, FontDescriptor police)
	{
		setProperty(id, police);
	}

	/**
	 * @return the font, a partial (dynamic) font being completed from the parent styles
	 */
	public FontDescriptor getFont(int id, boolean inherit)
	{
		Object police = getProperty(id, inherit);
		return police instanceof DynamicFont ? ((DynamicFont) police).resolveFont(this) : (FontDescriptor) police;
	}

	public void setColor(int id, ColorValue couleur)
	{
		setProperty(id, couleur);
	}

	public void dispose()
	{
		release();
	}
}
