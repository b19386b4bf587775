package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

/**
 * A way of filling, in a bitmap, the area of one colour that holds a point (flood fill).
 */
abstract class Painter
{
	/**
	 * Fills with <code>nNewColor</code> the area of the colour of the point (x, y) that holds it.
	 *
	 * @param nFillColor the colour where the fill stops, besides the area's border (-1: none)
	 */
	public abstract void fill(Bitmap bitmap, int x, int y, int nNewColor, int nFillColor);
}
