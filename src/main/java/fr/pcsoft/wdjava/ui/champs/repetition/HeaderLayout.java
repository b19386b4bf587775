package fr.pcsoft.wdjava.ui.champs.repetition;

import android.graphics.Canvas;

/**
 * Draws a row through the hidden layout that holds the controls of the zone ({@link RepeatChildDrawer}).
 */
final class HeaderLayout
{
	private HeaderLayout()
	{
	}

	/**
	 * Draws the row of model position <code>index</code> in the state <code>etat</code>
	 * ({@link WDAbstractZRRenderer.AbstractRepetitionView#getState()}).
	 */
	static void drawItem(RepeatChildDrawer drawer, Canvas canvas, int index, int etat, int largeur, int hauteur)
	{
		drawer.drawItem(canvas, index, (etat & WDAbstractZRRenderer.STATE_SELECTED) != 0, largeur, hauteur);
	}
}
