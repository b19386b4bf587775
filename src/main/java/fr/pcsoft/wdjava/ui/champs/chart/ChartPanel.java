package fr.pcsoft.wdjava.ui.champs.chart;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.chart.render.ChartRenderer;

/**
 * The view of a chart control: the renderer, whose touches go to the control.
 */
final class ChartPanel extends ChartRenderer
{
	ChartPanel(WDChampGraphe chart, Context context)
	{
		super(chart, context);
		setOnTouchListener(chart);
	}
}
