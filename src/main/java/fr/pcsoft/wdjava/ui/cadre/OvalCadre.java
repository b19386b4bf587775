/*
 * Draws a circle inscribed in the given box, centred in it, with a radius of half the shorter
 * side. drawShapeWithPath fills it with the gradient or colour and adds the same circle to the
 * path; drawShape strokes the outline in the line colour. Both passes share one anti-aliased
 * Paint, so each pass sets its own style, colour and shader.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Cadre de type OVAL
 */
public class OvalCadre extends PaintCadre
{
	protected int strokeColor;
	private int lineStyle;

	public OvalCadre(int couleurLigne,int couleurFond)
	{
		super(couleurFond);
		this.strokeColor = 0;
		this.lineStyle = 1;
		this.strokeColor = couleurLigne;
	}
	
	public OvalCadre(int couleurLigne, IWDDegrade degrade)
	{
		super(degrade);
		this.strokeColor = 0;
		this.lineStyle = 1;
		this.strokeColor = couleurLigne;
	}
	
	/**
	 * Runs inside the PaintCadre constructor, before this class's fields are assigned, so it may
	 * touch only the paint.
	 */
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
		// The outline is drawn only with a nonzero line colour and a positive width, and the
		// radius is reduced by half the stroke so the stroke stays inside the box: a 100x60 box
		// with a 4px stroke gives radius 30-2=28.
		if(strokeColor!=0 && paint.getStrokeWidth()>0)
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			paint.setAlpha(alpha);
	
			float x1 = width/2.0f;
			float y1 = height/2.0f;
	
			// On trace le cercle
			g.drawCircle(x+x1, y+y1,Math.min(x1, y1)-paint.getStrokeWidth()/2,paint);
		}
	}
	
	@Override
	public void drawShapeWithPath(Canvas g, int x, int y, int width,int height, Path path)
	{
		final float x1 = width / 2.0f;
		final float x2 = x + x1;
		final float y1 = height / 2.0f;
		final float y2 = y + y1;
		// Example: a 100x60 box gives a radius of 30 centred at (x+50, y+30).
		final float r = Math.min(x1, y1);
		
		boolean draw = false;
		
		if(degrade != null)
		{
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
		
		if(draw)
		{
			paint.setStyle(Paint.Style.FILL);
			g.drawCircle(x2, y2, r, paint);
		}
		
		// The shader is removed so that the later stroke is not painted with the gradient.
		if(degrade!=null)
			paint.setShader(null);
		
		if(path!=null)
			path.addCircle(x2, y2, r, Path.Direction.CW);
	}
	
	@Override
	public void release()
	{
		super.release();
	}
	
	@Override
	public Cadre copy()
	{
		return (OvalCadre)super.copy();
	}
	
	@Override
	public int getFillColor()
	{
		// Returns the line colour, not the background.
		return strokeColor;
	}
	
	@Override
	public void setDashStyle(int style)
	{
		// Unchanged styles are skipped; the default of 1 is solid.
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
	
	@Override
	public boolean hasRoundedCorners()
	{
		return true;
	}

	@Override
	public boolean isFilled()
	{
		return true;
	}
}
