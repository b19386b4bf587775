package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Pixels that can be read and written one by one, in WL colours (see {@link PixelColor}).
 */
interface PixelMap
{
	/**
	 * @return the WL colour of the pixel (x, y), from 0
	 */
	int getCouleurPixel(int x, int y) throws WDException;

	/**
	 * Writes the WL colour <code>couleur</code> into the pixel (x, y).
	 */
	void updatePixel(int couleur, int x, int y);
}
