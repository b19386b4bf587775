package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style of a header or a cell: frame (1), font (4), background colour (3), text colour (2), horizontal (6)
 * and vertical (7) alignment; what it does not set is taken from {@link #getStyle()}.
 */
public class StyleBase extends StyleChamp
{
	public StyleBase(Cadre cadre, FontDescriptor police, ColorValue couleurFond, ColorValue couleur, int alignementHorizontal, int alignementVertical)
	{
		super(cadre, police, couleur, couleurFond);
		setProperty(6, alignementHorizontal);
		setProperty(7, alignementVertical);
	}

	/**
	 * @return the style this one inherits from, null if none
	 */
	public Style getStyle()
	{
		return null;
	}

	@Override
	public Style getParentStyle()
	{
		return getStyle();
	}

	/**
	 * @return the property <code>id</code> (inherited if not set here) for the element <code>param</code>
	 */
	public Object getPropertyWithParam(int id, Object param)
	{
		return getValue(id);
	}
}
