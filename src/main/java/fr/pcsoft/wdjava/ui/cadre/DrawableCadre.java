/*
 * Draws an image resolved from a path instead of a stroke, on top of the background fill from
 * PaintCadre. The image is loaded lazily by getDrawable and cached; setDrawablePath, release and
 * copy clear the cache so that it is loaded again. The padding is added to every inset and
 * reported as the border width, but hasPaint is false, so the inherited getPaddingRect gives zero.
 * drawShape draws nothing, so the stroke pass of a combined draw adds nothing.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Cadre basé sur un drawable (StateListDrawable)
 */
public class DrawableCadre extends PaintCadre
{
	private String drawablePath;
	private Drawable drawable;
	/**
	 * State index requested in a StateListDrawable; values of 1 or less keep the drawable's
	 * default state.
	 */
	private int drawableLevel;
	private int padding;

	public DrawableCadre(String drawablePath,IWDDegrade degrade, int drawableLevel, int padding)
	{
		super(degrade);
		drawable = null;
		this.drawablePath = drawablePath;
		this.drawableLevel = drawableLevel;
		this.padding = padding;
	}

	public DrawableCadre(String drawablePath,int couleur, int drawableLevel, int padding)
	{
		super(couleur);
		drawable = null;
		this.drawablePath = drawablePath;
		this.drawableLevel = drawableLevel;
		this.padding = padding;
	}

	public final int getPadding()
	{
		return padding;
	}
	
	@Override
	public int getLeft()
	{
		// Example: a left inset of 2 with a padding of 4 gives 6.
		return super.getLeft() + getPadding();
	}
	
	@Override
	public int getTop()
	{
		return super.getTop() + getPadding();
	}
	
	@Override
	public int getRight()
	{
		return super.getRight() + getPadding();
	}
	
	@Override
	public int getBottom()
	{
		return super.getBottom() + getPadding();
	}
	
	@Override
	public void drawShape(Canvas g, int x, int y, int width, int height)
	{
		// Le cadre ne dessine rien
	}
	
	@Override
	public void drawShapeWithPath(Canvas g, int x, int y, int width, int height,Path path)
	{
		// On affiche le cadre normalement
		super.drawShapeWithPath(g, x, y, width, height, path);

		Drawable drawable = getDrawable();

		if(drawable!=null)
		{
			// On affiche l'image
			drawable.setBounds(x, y, x+width, y+height);
			// The image is stretched to the same bounds as the fill and takes the frame's alpha on
			// each draw.
			drawable.setAlpha(alpha);
			drawable.draw(g);
		}
	}

	public final String getDrawablePath()
	{
		return this.drawablePath;
	}

	public final void setDrawablePath(String drawablePath)
	{
		// Dropping the cache makes the next getDrawable load the new path.
		drawable = null;
		this.drawablePath = drawablePath;
	}

	/**
	 * Retourne le drawable associé à l'image
	 * @return un drawable ou <code>null</code> si une erreur est survenue
	 */
	public final Drawable getDrawable()
	{
		// On génère l'image si ça n'a pas déjà été fait
		if(drawable == null && !StringUtils.isEmpty(drawablePath))
		{
			drawable = loadDrawable(drawablePath, drawableLevel);

			// Cela s'est mal passé, on laisse tomber ...
			if(drawable==null)
				drawablePath = null;
		}

		return drawable;
	}

	@Override
	public Cadre copy()
	{
		DrawableCadre clone = (DrawableCadre)super.copy();
		// After the shallow clone both objects would share one cached drawable; nulling it makes
		// the clone load its own.
		clone.drawable = null;
		return clone;
	}

	private static final Drawable loadDrawable(String path, int level)
	{
		Drawable drawable = DrawableResolver.getDrawable(path);
		if(drawable!=null && level>1 && drawable instanceof StateListDrawable)
			((StateListDrawable) drawable).selectDrawable(Math.min(3, level-1));
		return drawable;
	}

	@Override
	public int getBorderWidth()
	{
		return getPadding();
	}

	@Override
	public void setDashStyle(int style)
	{
		// Ces paramètres ne sont pas gérés
	}

	@Override
	public int getFillColor()
	{
		return 0;
	}

	@Override
	public void release()
	{
		// Réinitialisation du drawable
		drawable = null;
	}
	
	@Override
	public int getLineStyle()
	{
		return 0;
	}
	
	@Override
	public boolean hasPaint()
	{
		return false;
	}
}
