package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Marker drawn at each point of a line series, from the WLanguage constant of the marker type
 * (0: none, then circle, square, triangle, diamond).
 */
public enum PointStyle
{
	NONE,
	CIRCLE,
	SQUARE,
	TRIANGLE,
	DIAMOND;

	public static PointStyle fromWL(int style)
	{
		PointStyle[] styles = values();
		return style >= 0 && style < styles.length ? styles[style] : NONE;
	}
}
