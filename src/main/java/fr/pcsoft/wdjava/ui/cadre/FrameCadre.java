/*
 * Draws a double border through SolidCadre's line drawing: once on the frame's edge, once on a
 * rectangle set in by twice the line width.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Double frame: an outer border line and an inner one, one line width apart.
 */
public class FrameCadre extends SolidCadre
{
	public FrameCadre(int couleurLigne, int couleurFond)
	{
		super(couleurLigne, couleurFond);
	}

	public FrameCadre(int couleurLigne, IWDDegrade degrade)
	{
		super(couleurLigne, degrade);
	}

	@Override
	public void drawShape(Canvas g, int x, int y, int width, int height)
	{
		super.drawShape(g, x, y, width, height);
		// A 2 px line gives a gap of 4: in a 100x40 frame the inner line goes at (x+4, y+4),
		// 92x32, and a frame 8 px or less on a side gets none.
		final int gap = 2 * getBorderWidth();
		if(width > 2 * gap && height > 2 * gap)
			super.drawShape(g, x + gap, y + gap, width - 2 * gap, height - 2 * gap);
	}

	@Override
	public int getBorderWidth()
	{
		return hasPaint() ? (int) paint.getStrokeWidth() : 0;
	}
}
