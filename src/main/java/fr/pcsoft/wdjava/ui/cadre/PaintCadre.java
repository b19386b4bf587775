/*
 * Base for frames drawn with a single Paint. The background is either a solid colour or a
 * gradient, and the gradient takes precedence whenever it is set. The paint is created during
 * construction with a 1dp stroke when hasPaint is true; the rectangle fill and path recording are
 * implemented here. The dash patterns are scaled to the current stroke width, so the width must be
 * set before the style. release nulls the paint, so no draw call may follow it.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Cadre ayant pour classe de base {@link Paint}
 */
public abstract class PaintCadre extends BaseCadre
{
	protected int color;
	protected IWDDegrade degrade;
	protected Paint paint;

	public PaintCadre(int couleur)
	{
		this.color = couleur;
		this.degrade = null;
		this.paint = null;
		// Overridable call from the constructor: subclass overrides run before the subclass's own
		// fields are set.
		initPaint();
	}
	
	public PaintCadre(IWDDegrade degrade)
	{
		this.color = 0;
		this.degrade = degrade;
		this.paint = null;
		initPaint();
	}
	
	protected void initPaint()
	{
		// Création de la peinture
		paint = new Paint();
		if(hasPaint())
		{
			paint.setStrokeCap(Paint.Cap.BUTT);
			paint.setStrokeJoin(Paint.Join.MITER);
			// The stroke width and miter limit both start at one dp.
			paint.setStrokeMiter(DisplayUtils.ONE_DP);
			paint.setStrokeWidth(DisplayUtils.ONE_DP);
		}
	}
	
	@Override
	public boolean isDegrade()
	{
		return getDegrade() != null;
	}

	/**
	 * Retourne le dégradé associé au cadre
	 * @return le degradé ou <code>null</code> si aucun dégradé n'est associé
	 */
	public IWDDegrade getDegrade()
	{
		return degrade;
	}
	
	/**
	 * Définit le degrade du cadre 
	 * @param degrade
	 */
	public void setDegrade(IWDDegrade degrade) 
	{
		// On stocke le dégradé
		this.degrade = degrade;
	}
	
	@Override
	public void setSolidColor(int color)
	{
		this.color = color;
		// Setting a colour drops the gradient, since otherwise the gradient would still win.
		this.degrade = null;
	}
	
	@Override
	public boolean hasPaint()
	{
		return true;
	}
	
	@Override
	public int getColor()
	{		
		// With a gradient, its first colour stands for the frame's colour.
		return (degrade!=null?degrade.getFirstColor():color); 
	}
	
	@Override
	public Cadre copy()
	{
		PaintCadre clone = (PaintCadre)super.copy();
		// The paint is copied so that style changes made while drawing the clone leave the
		// original alone; the gradient is copied for the same reason.
		clone.paint = paint != null ? new Paint(paint) : null;
		clone.degrade = degrade != null ? degrade.copy() : null;
		return clone;
	}
	
	@Override
	public void release()
	{
		paint = null;
		if(degrade!=null)
		{
			degrade.reset();
			degrade = null;
		}
	}
	
	@Override
	public int getBorderWidth()
	{
		// The float stroke width is truncated, so 2.7 gives 2.
		return hasPaint()?(int)paint.getStrokeWidth():0;
	}
	
	@Override
	public void setBorderWidth(int epaisseurCadre)
	{
		if(hasPaint())
			this.paint.setStrokeWidth(epaisseurCadre);
	}
	
	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		if(paint!=null)
			paint.setColorFilter(colorFilter);
	}
	
	@Override
	public void drawShapeWithPath(Canvas canvas,int x,int y, int width,int height,Path path)
	{
		final int right = x + width;
		final int bottom = y + height;
		
		boolean draw = false;
		// A colour of 0 with no gradient means no fill at all; the gradient's shader is sized to
		// the shape's width and height.
		if(degrade!=null)
		{
			paint.setAlpha(alpha);
			paint.setShader(degrade.getShader(width, height));
			draw = true;
		}
		else if(color != 0)
		{
			paint.setShader(null);
			paint.setColor(color);
			paint.setAlpha(alpha);
			draw = true;
		}
		
		// On fait l'affichage
		if(draw)
		{
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, right, bottom, paint);
		}
		
		// The shader is cleared after the fill so the stroke pass uses a plain colour.
		if(degrade!=null)
			paint.setShader(null);
		
		// The rectangle is added to the path even when nothing was filled.
		if(path!=null)
			path.addRect(x, y, right, bottom, Path.Direction.CW);
	}
	
	@Override
	public void setDashStyle(int style)
	{
		if(hasPaint())
		{
			float epaisseur = paint.getStrokeWidth();
			// The patterns are in multiples of the width: with a width of 2, style 2 gives dash 6
			// and gap 2, style 3 gives 2 and 2, and style 4 gives 6,2,2,2. Style 1 is solid, and
			// unknown styles keep the current effect.
			switch(style)
			{
				case 1:
					paint.setPathEffect(null);
					break;
				case 2:
					paint.setPathEffect(new DashPathEffect(new float[]{epaisseur*3,epaisseur},0));
					break;
				case 3:
					paint.setPathEffect(new DashPathEffect(new float[]{epaisseur,epaisseur},0));
					break;
				case 4:
					paint.setPathEffect(new DashPathEffect(new float[]{epaisseur*3,epaisseur,epaisseur,epaisseur},0));
					break;
				default:
					break;
			}
		}
	}
}
