package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.color.ColorItem;

/**
 * What is set on one point of a series only: its colours, marker, marker size and tooltip text
 * (null or -1 when the series' own setting applies).
 */
final class PointData
{
	final WDChartSeries series;
	ColorItem fillColor;
	ColorItem borderColor;
	PointStyle style;
	int size = -1;
	String tooltipText;

	PointData(WDChartSeries series)
	{
		this.series = series;
	}
}
