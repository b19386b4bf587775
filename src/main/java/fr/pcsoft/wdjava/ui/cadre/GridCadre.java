/*
 * Draws a frame whose four sides and four corners are set one by one. The background is filled
 * through a rounded path when any corner radius is above 0, else by PaintCadre's own fill; each
 * side is stroked with its own paint, sidePaint, so the shared fill paint keeps its state.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Frame described side by side: each side has its own colour, width and line style, each corner its
 * own radii.
 * <p>
 * <code>sides</code> holds (colour, width, style) for the top, right, bottom and left sides in that order;
 * <code>radii</code> holds (x, y) for the top-left, top-right, bottom-right and bottom-left corners.
 */
public class GridCadre extends PaintCadre
{
	private int[] sides;
	private float[] radii;
	private final RectF rect = new RectF();
	private Paint sidePaint;

	public GridCadre(int couleurFond, int[] sides, int[] rayons)
	{
		super(couleurFond);
		this.sides = sides.clone();
		this.radii = new float[8];
		// Negative radii become 0; missing entries stay 0 and entries past the eighth are ignored.
		for(int i = 0; i < 8 && i < rayons.length; i++)
			this.radii[i] = Math.max(0, rayons[i]);
		this.sidePaint = new Paint();
		this.sidePaint.setStyle(Paint.Style.STROKE);
	}

	private boolean hasRadii()
	{
		for(float r : radii)
			if(r > 0)
				return true;
		return false;
	}

	@Override
	public void drawShapeWithPath(Canvas g, int x, int y, int width, int height, Path path)
	{
		if(!hasRadii())
		{
			super.drawShapeWithPath(g, x, y, width, height, path);
			return;
		}
		rect.set(x, y, x + width, y + height);
		Path shape = new Path();
		shape.addRoundRect(rect, radii, Path.Direction.CW);
		boolean draw = false;
		paint.setAlpha(alpha);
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
		// With neither a gradient nor a colour nothing is filled, but the outline still goes into
		// path.
		if(draw)
		{
			paint.setStyle(Paint.Style.FILL);
			g.drawPath(shape, paint);
		}
		// The gradient shader is taken off so later uses of the shared paint do not draw with it.
		if(degrade != null)
			paint.setShader(null);
		if(path != null)
			path.addPath(shape);
	}

	@Override
	public void drawShape(Canvas g, int x, int y, int width, int height)
	{
		final int right = x + width;
		final int bottom = y + height;
		// top, right, bottom, left
		drawSide(g, 0, x, y, right, y, 1);
		drawSide(g, 1, right, y, right, bottom, -1);
		drawSide(g, 2, x, bottom, right, bottom, -1);
		drawSide(g, 3, x, y, x, bottom, 1);
	}

	private void drawSide(Canvas g, int side, float x1, float y1, float x2, float y2, int inward)
	{
		// Side i reads its colour, width and style at 3i, 3i+1 and 3i+2; a colour of 0 or a width
		// of 0 or less draws nothing.
		final int couleur = sides[3 * side];
		final int epaisseur = sides[3 * side + 1];
		if(couleur == 0 || epaisseur <= 0)
			return;
		sidePaint.setColor(couleur);
		// The frame's alpha is scaled by the colour's own: alpha 255 with a colour alpha of 128
		// gives 128, alpha 128 gives 64.
		sidePaint.setAlpha(alpha * ((couleur >>> 24) & 0xFF) / 255);
		sidePaint.setStrokeWidth(epaisseur);
		sidePaint.setPathEffect(dashEffect(sides[3 * side + 2], epaisseur));
		// The stroke is centred on its line, so it moves half its width inward: a 4 px top side is
		// drawn at y + 2, a right side at its x - 2.
		final float shift = inward * epaisseur / 2f;
		if(y1 == y2)
			g.drawLine(x1, y1 + shift, x2, y2 + shift, sidePaint);
		else
			g.drawLine(x1 + shift, y1, x2 + shift, y2, sidePaint);
	}

	private static DashPathEffect dashEffect(int style, float epaisseur)
	{
		// Patterns in multiples of the width w: 2 is 3w on and w off, 3 is w on and off, 4 is a
		// dash then a dot; other styles draw solid.
		switch(style)
		{
			case 2:
				return new DashPathEffect(new float[]{epaisseur * 3, epaisseur}, 0);
			case 3:
				return new DashPathEffect(new float[]{epaisseur, epaisseur}, 0);
			case 4:
				return new DashPathEffect(new float[]{epaisseur * 3, epaisseur, epaisseur, epaisseur}, 0);
			default:
				return null;
		}
	}

	@Override
	public boolean getPaddingRect(Rect paddingRect)
	{
		// Each side's padding is its own width: left from sides[10], top from sides[1], right from
		// sides[4], bottom from sides[7].
		paddingRect.set(Math.max(0, sides[10]), Math.max(0, sides[1]), Math.max(0, sides[4]), Math.max(0, sides[7]));
		return paddingRect.left > 0 || paddingRect.top > 0 || paddingRect.right > 0 || paddingRect.bottom > 0;
	}

	@Override
	public boolean isFilled()
	{
		return true;
	}

	@Override
	public boolean hasRoundedCorners()
	{
		return hasRadii();
	}

	@Override
	public int getFillColor()
	{
		return sides[0];
	}

	@Override
	public int getBorderWidth()
	{
		return Math.max(Math.max(sides[1], sides[4]), Math.max(sides[7], sides[10]));
	}

	@Override
	public void setBorderWidth(int epaisseurCadre)
	{
		// each side keeps its own width
	}

	@Override
	public void setDashStyle(int style)
	{
		// each side keeps its own style
	}

	@Override
	public int getLineStyle()
	{
		return sides[2];
	}

	@Override
	public Cadre copy()
	{
		GridCadre clone = (GridCadre) super.copy();
		clone.sides = sides.clone();
		clone.radii = radii.clone();
		clone.sidePaint = new Paint(sidePaint);
		return clone;
	}
}
