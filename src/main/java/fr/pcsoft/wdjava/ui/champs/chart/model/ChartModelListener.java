package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Told by a {@link ChartModel} when its data or its chart type change (the chart control redraws).
 */
public interface ChartModelListener
{
	void onDataSetChanged();

	void onChartTypeChanged();
}
