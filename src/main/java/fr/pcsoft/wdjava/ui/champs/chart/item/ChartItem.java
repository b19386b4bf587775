package fr.pcsoft.wdjava.ui.champs.chart.item;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A part of a chart drawn in its own rectangle of the view (the plot with its scales...).
 */
public abstract class ChartItem
{
	protected final RectF bounds = new RectF();

	/** Draws the item in a canvas of the given size. */
	public abstract void draw(Canvas canvas, int width, int height);

	/** @return true when the point (pixels of the view) is in the item. */
	public final boolean contains(int x, int y)
	{
		return this.bounds.contains(x, y);
	}
}
