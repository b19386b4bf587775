package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Stroke of a line series, from the WLanguage constant of the line type (0: continuous, then dashed,
 * dotted).
 */
public enum LineStyle
{
	CONTINUOUS,
	DASHED,
	DOTTED;

	public static LineStyle fromWL(int style)
	{
		LineStyle[] styles = values();
		return style >= 0 && style < styles.length ? styles[style] : CONTINUOUS;
	}
}
