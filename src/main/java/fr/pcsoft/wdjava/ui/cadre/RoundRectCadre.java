package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Cadre de type rectangle arrondi 
 */
public class RoundRectCadre extends PaintCadre
{
	protected int strokeColor;
	private int radiusX;
	private int radiusY;
	private int lineStyle;
	private boolean fill;
	private boolean scaleRadius;
	private RectF rect;

	public RoundRectCadre(int couleurLigne,int couleurFond, int radiusX, int radiusY,boolean fill)
	{
		super(couleurFond);
		this.strokeColor = 0;
		this.radiusX = 0;
		this.radiusY = 0;
		this.lineStyle = 1;
		this.rect = new RectF();
		this.scaleRadius = true;
		this.strokeColor = couleurLigne;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		this.fill = fill;
	}
	
	public RoundRectCadre(int couleurLigne, IWDDegrade degrade,int radiusX, int radiusY, boolean fill)
	{
		super(degrade);
		this.strokeColor = 0;
		this.radiusX = 0;
		this.radiusY = 0;
		this.lineStyle = 1;
		this.rect = new RectF();
		this.scaleRadius = true;
		this.strokeColor = couleurLigne;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		this.fill = fill;
	}
	
	/**
	 * Définit si on doit adapter les coins en fonction de la taille du cadre
	 * Si le rayon X est supérieur à la moitié de la largeur, on adapte automatiquement
	 * le rayon à la largeur du cadre.
	 */
	public final void setScaleRadius(boolean scaleRadius)
	{
		this.scaleRadius = scaleRadius;
	}
	
	@Override
	protected void initPaint()
	{
		super.initPaint();
		// Création de la peinture
		paint.setAntiAlias(true);
	}
	
	@Override
	public void drawShape(Canvas g, int x, int y, int width, int height)
	{
		if(strokeColor!=0)
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			paint.setAlpha(alpha);
			float strokeWidth = paint.getStrokeWidth();
			
			rect.set(x + (int)Math.floor(strokeWidth/2),y + (int)Math.floor(strokeWidth/2),x + width - (int)Math.ceil(strokeWidth/2),y + height - (int)Math.ceil(strokeWidth/2));
			
			int rX = radiusX;
			int rY = radiusY;
			
			if(scaleRadius)
			{
				// On s'assure que le rayon X est valide pour la taille du cadre
				if(rX>rect.width()/2)
					rX = (int)Math.min(rX, rect.width()/2);
	
				// On s'assure que le rayon Y est valide pour la taille du cadre
				if(rY>rect.height()/2)
					rY = (int)Math.min(rY, rect.height()/2);
			}
			// On applique le cadre
			g.drawRoundRect(rect,rX, rY,paint);
		}
	}
	
	@Override
	public void drawShapeWithPath(Canvas g, int x, int y, int width,int height, Path path)
	{
		if(!fill)
			super.drawShapeWithPath(g, x, y, width, height, path);
		else
		{
			rect.set(x, y, x + width, y + height);
	
			int rX = radiusX;
			int rY = radiusY;
			
			if(scaleRadius)
			{
				// On s'assure que le rayon X est valide pour la taille du cadre
				if(rX > rect.width()/2)
					rX = (int)Math.min(rX, rect.width()/2);
	
				// On s'assure que le rayon Y est valide pour la taille du cadre
				if(rY > rect.height()/2)
					rY = (int)Math.min(rY, rect.height()/2);
			}
			
			paint.setAlpha(alpha);
			
			boolean draw = false;
			if(degrade!=null)
			{
				paint.setShader(degrade.getShader(width, height));
				draw = true;
			}
			else if(color!=0)
			{
				paint.setShader(null);
				paint.setColor(color);
				paint.setAlpha(alpha);
				draw = true;
			}
			
			if(draw)
			{
				paint.setStyle(Paint.Style.FILL);
				g.drawRoundRect(rect, rX, rY,paint);
			}
			
			if(degrade!=null)
				paint.setShader(null);
			
			if(path!=null)
				path.addRoundRect(rect, rX, rY, Path.Direction.CW);
		}
	}
	
	@Override
	public boolean isFilled()
	{
		return this.fill;
	}

	@Override
	public boolean hasRoundedCorners()
	{
		return radiusX > 0 || radiusY > 0;
	}
	
	@Override
	public Cadre copy()
	{
		RoundRectCadre clone = (RoundRectCadre)super.copy();
		clone.rect = rect != null ? new RectF(rect) : null;
		return clone;
	}
	
	@Override
	public void release()
	{
		super.release();
		rect = null;
	}
	
	@Override
	public int getFillColor()
	{
		return strokeColor;
	}
	
	@Override
	public void setDashStyle(int style)
	{
		if(style!=lineStyle)
		{
			this.lineStyle = style;
			super.setDashStyle(lineStyle);
		}
	}
	
	@Override
	public int getLineStyle()
	{
		return lineStyle;
	}
}
