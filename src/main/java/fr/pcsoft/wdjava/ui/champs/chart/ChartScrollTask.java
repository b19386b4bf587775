package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.champs.chart.item.ChartItem;
import fr.pcsoft.wdjava.ui.champs.chart.item.PlotScale;

/** Pans the axes of the chart by a scroll gesture, on the main thread. */
final class ChartScrollTask implements Runnable
{
	private final ChartGestureListener listener;
	private final ChartItem plot;
	private final int dx;
	private final int dy;

	ChartScrollTask(ChartGestureListener listener, ChartItem plot, int dx, int dy)
	{
		this.listener = listener;
		this.plot = plot;
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	public void run()
	{
		this.listener.chart.panAxes((PlotScale)this.plot, this.dx, this.dy);
	}
}
