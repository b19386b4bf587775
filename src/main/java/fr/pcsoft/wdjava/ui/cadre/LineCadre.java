/*
 * Draws the border as one line along the bottom edge, and reports that line's width as bottom
 * padding only.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Frame reduced to a line under the control (underlined edit fields), over a background fill.
 */
public class LineCadre extends SolidCadre
{
	public LineCadre(int couleurLigne, int couleurFond)
	{
		super(couleurLigne, couleurFond);
	}

	public LineCadre(int couleurLigne, IWDDegrade degrade)
	{
		super(couleurLigne, degrade);
	}

	@Override
	public void drawShape(Canvas g, int x, int y, int width, int height)
	{
		if(strokeColor != 0 && paint.getStrokeWidth() > 0)
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setShader(null);
			paint.setColor(strokeColor);
			paint.setAlpha(alpha);
			// The line is raised half its stroke width so it stays inside the frame: height 40 and
			// a 2 px stroke put it at y + 39.
			final float lineY = y + height - paint.getStrokeWidth() / 2;
			g.drawLine(x, lineY, x + width, lineY, paint);
		}
	}

	@Override
	public boolean getPaddingRect(android.graphics.Rect paddingRect)
	{
		final int epaisseur = getBorderWidth();
		paddingRect.set(0, 0, 0, Math.max(0, epaisseur));
		return epaisseur > 0;
	}
}
