package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style given by its frame, font, background colour and text colour, inheriting from no other style (the
 * default style of a control).
 */
public class SimpleStyle extends StyleChamp
{
	public SimpleStyle(Cadre cadre, FontDescriptor police, ColorValue couleurFond, ColorValue couleur)
	{
		super(cadre, police, couleur, couleurFond);
	}
}
