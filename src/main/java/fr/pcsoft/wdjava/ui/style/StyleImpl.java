package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.StaticFont;

/**
 * A widget style built from its frame, its font, its colour and its background colour.
 */
public class StyleImpl extends WidgetStyle
{
	public StyleImpl(Cadre cadre, StaticFont font, ColorValue color, ColorValue backgroundColor)
	{
		update(1, cadre);
		update(2, color);
		update(3, backgroundColor);
		update(4, font);
	}

	@Override
	public void release()
	{
		Object cadre = getProperty(1);
		if(cadre instanceof Cadre)
			((Cadre) cadre).release();
		super.release();
	}
}
