package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.data.ChartTimeScale;

/** Branch numbers of the switches on axes and time units (1 onwards, by ordinal). */
final class ChartSwitchMaps
{
	static final int[] axisType = new int[AxisId.values().length];
	static final int[] timeScale = new int[ChartTimeScale.values().length];

	static
	{
		axisType[AxisId.X.ordinal()] = 1;
		axisType[AxisId.RADAR.ordinal()] = 2;
		axisType[AxisId.Y.ordinal()] = 3;
		axisType[AxisId.Y2.ordinal()] = 4;
		for(ChartTimeScale unit : ChartTimeScale.values())
		{
			timeScale[unit.ordinal()] = unit.ordinal() + 1;
		}
	}
}
