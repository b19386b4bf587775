package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * The display style of a text element (the selected and unselected tabs of a tab control): its frame (1),
 * text colour (2), background colour (3), font (4), frame style (5) and text orientation (6).
 */
public class StyleAffichage extends Style
{
	/**
	 * @param couleur text colour (Android ARGB)
	 * @param couleurFond background colour (Android ARGB)
	 */
	public StyleAffichage(Cadre cadre, FontDescriptor police, int couleur, int couleurFond, int styleCadre, int orientation)
	{
		setProperty(1, cadre);
		setProperty(2, ColorHelper.fromArgb(couleur));
		setProperty(3, ColorHelper.fromArgb(couleurFond));
		setProperty(4, police);
		setProperty(5, styleCadre);
		setProperty(6, orientation);
	}
}
