package fr.pcsoft.wdjava.ui.champs.chart.data;

/**
 * The kind of the values of a chart's series when they are not plain numbers: dates, times, date-times
 * or durations (their axis shows them in that form).
 */
public enum ChartValueType
{
	DATE,
	TIME,
	DATETIME,
	DURATION
}
