package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;

/**
 * Frame of a control drawn from an image: only the background colour is painted here, the image itself
 * is the control's.
 */
public class ImageCadre extends PaintCadre
{
	public ImageCadre(int couleurFond)
	{
		super(couleurFond);
	}

	@Override
	public boolean hasPaint()
	{
		return false;
	}

	@Override
	public void drawShape(Canvas g, int x, int y, int width, int height)
	{
		// no border line
	}

	@Override
	public int getFillColor()
	{
		return 0;
	}

	@Override
	public void setDashStyle(int style)
	{
		// no border line
	}

	@Override
	public int getLineStyle()
	{
		return 0;
	}
}
