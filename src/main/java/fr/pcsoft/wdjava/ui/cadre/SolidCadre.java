/*
 * Strokes a rectangle in strokeColor over the fill kept by PaintCadre; a line colour of 0 or a
 * stroke width of 0 draws no border.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Rectangular frame: a background fill and a border line on the four sides.
 */
public class SolidCadre extends PaintCadre
{
	protected int strokeColor;
	private int lineStyle = 1;

	public SolidCadre(int couleurLigne, int couleurFond)
	{
		super(couleurFond);
		this.strokeColor = couleurLigne;
	}

	public SolidCadre(int couleurLigne, IWDDegrade degrade)
	{
		super(degrade);
		this.strokeColor = couleurLigne;
	}

	@Override
	public void drawShape(Canvas g, int x, int y, int width, int height)
	{
		if(strokeColor != 0 && paint.getStrokeWidth() > 0)
		{
			paint.setStyle(Paint.Style.STROKE);
			// The shader is cleared so the line shows its colour alone; the frame's alpha then
			// replaces the one setColor took from the colour.
			paint.setShader(null);
			paint.setColor(strokeColor);
			paint.setAlpha(alpha);
			final float half = paint.getStrokeWidth() / 2;
			// Set in by half the stroke so the line stays inside: a 4 px stroke on a 100x40 frame
			// at (0,0) runs from (2,2) to (98,38).
			g.drawRect(x + half, y + half, x + width - half, y + height - half, paint);
		}
	}

	@Override
	public void setBorderColor(int color)
	{
		strokeColor = color;
	}

	@Override
	public int getFillColor()
	{
		return strokeColor;
	}

	@Override
	public void setDashStyle(int style)
	{
		// Only a changed style reaches PaintCadre.
		if(style != lineStyle)
		{
			lineStyle = style;
			super.setDashStyle(style);
		}
	}

	@Override
	public int getLineStyle()
	{
		return lineStyle;
	}
}
