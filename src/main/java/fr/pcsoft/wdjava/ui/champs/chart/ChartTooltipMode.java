package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * How the chart shows the value under the finger: a simple tooltip, crosshairs, or crosshairs on
 * every series.
 */
public enum ChartTooltipMode
{
	SIMPLE,
	CROSSHAIRS,
	MULTIPLE_CROSSHAIRS
}
