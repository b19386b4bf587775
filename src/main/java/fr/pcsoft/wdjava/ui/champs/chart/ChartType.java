package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * The types of chart that the chart control draws, with the WLanguage constant of each (grSecteur...).
 */
public enum ChartType
{
	PIE(0),
	BAR(1),
	LINE(2),
	STACKED_BAR(9),
	DONUT(23),
	AREA(24),
	RADAR(25),
	// types the model knows but that no WLanguage constant selects
	HORIZONTAL_BAR(Integer.MIN_VALUE),
	CANDLE(Integer.MIN_VALUE);

	private final int typeWL;

	ChartType(int typeWL)
	{
		this.typeWL = typeWL;
	}

	/**
	 * @return the WLanguage constant of the type
	 */
	public int getTypeWL()
	{
		return typeWL;
	}

	/**
	 * @return the type of the WLanguage constant <code>typeWL</code>, or null if it names none
	 */
	public static ChartType fromTypeWL(int typeWL)
	{
		for(ChartType type : values())
		{
			if(type.typeWL == typeWL)
				return type;
		}
		return null;
	}
}
