package fr.pcsoft.wdjava.ui.champs.chart.data;

/**
 * Units of the time scale of a chart whose categories are dates or times, from the largest; the
 * WLanguage constant of a unit is its rank from 1 (year).
 */
public enum ChartTimeScale
{
	YEAR,
	MONTH,
	DAY,
	HOUR,
	MINUTE,
	SECOND,
	MILLISECOND;

	public static ChartTimeScale fromWL(int unit)
	{
		ChartTimeScale[] units = values();
		return unit >= 1 && unit <= units.length ? units[unit - 1] : YEAR;
	}
}
