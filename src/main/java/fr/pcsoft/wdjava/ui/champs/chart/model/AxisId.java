package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * The axes of a chart: categories (X), values (Y), values of the series on the secondary axis (Y2),
 * and the single radial axis of a radar chart.
 */
public enum AxisId
{
	X,
	RADAR,
	Y,
	Y2
}
