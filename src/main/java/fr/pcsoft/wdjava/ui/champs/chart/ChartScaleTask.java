package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.champs.chart.item.ChartItem;
import fr.pcsoft.wdjava.ui.champs.chart.item.PlotScale;

/** Zooms the axes of the chart around the pivot of a pinch gesture, on the main thread. */
final class ChartScaleTask implements Runnable
{
	private final ChartGestureListener listener;
	private final ChartItem plot;
	private final float pivotX;
	private final float pivotY;
	private final float factor;

	ChartScaleTask(ChartGestureListener listener, ChartItem plot, float pivotX, float pivotY, float factor)
	{
		this.listener = listener;
		this.plot = plot;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.factor = factor;
	}

	@Override
	public void run()
	{
		this.listener.chart.zoomAxes((PlotScale)this.plot, (int)this.pivotX, (int)this.pivotY, this.factor);
	}
}
