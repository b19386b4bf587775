package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * WLanguage drawing functions: RVB.
 */
public class WDAPIDessin
{
	/**
	 * RVB: the WL colour code of a colour given by its red, green and blue parts (0 to 255 each): red in the low
	 * byte, then green, then blue; the colour is opaque.
	 */
	public static WDObjet rvb(int rouge, int vert, int bleu)
	{
		WDContexte contexte = ContextManager.open("RVB");
		try
		{
			return new WDEntier4(borner(rouge) | (borner(vert) << 8) | (borner(bleu) << 16));
		}
		finally
		{
			contexte.close();
		}
	}

	private static int borner(int composante)
	{
		return Math.max(0, Math.min(255, composante));
	}
}
