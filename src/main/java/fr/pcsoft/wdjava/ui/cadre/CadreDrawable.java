package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A {@link Drawable} that draws a frame (background then border) in its bounds.
 */
public class CadreDrawable extends Drawable
{
	private final Cadre cadre;
	private final boolean withPadding;

	/**
	 * @param cadre the frame to draw
	 * @param withPadding true to report the room the border takes as this drawable's padding
	 */
	public CadreDrawable(Cadre cadre, boolean withPadding)
	{
		this.cadre = cadre;
		this.withPadding = withPadding;
	}

	public Cadre getCadre()
	{
		return cadre;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if(cadre != null)
			cadre.drawInRectWithPath(canvas, getBounds(), null);
	}

	@Override
	public boolean getPadding(Rect padding)
	{
		if(withPadding && cadre != null)
			return cadre.getPaddingRect(padding);
		return super.getPadding(padding);
	}

	@Override
	public void setAlpha(int alpha)
	{
		if(cadre != null)
			cadre.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		if(cadre != null)
			cadre.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity()
	{
		return cadre != null && cadre.isOpaque() ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getMinimumHeight()
	{
		return cadre != null ? cadre.getMinimumHeight() : super.getMinimumHeight();
	}
}
