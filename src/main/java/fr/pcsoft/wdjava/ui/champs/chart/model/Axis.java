package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType;

import java.util.List;

/**
 * An axis of a chart and the rows drawn against it. Its range is computed from the values of its rows
 * ({@link #updateRange}), unless the chart's options give a bound for it: the category axis (X) runs
 * over the indexes of the categories (or their time values for a time scale), a value axis from the
 * lowest value (0 at most) to the highest (0 at least), summed per category for stacked bars.
 */
public class Axis
{
	private static final double NO_BOUND = -2.0E9D;

	private final AxisId id;
	private List<ChartSeriesContract> series;
	private ChartModel model;
	private double min = 0;
	private double max = 0;
	private ChartValueType valueType = null;

	public Axis(AxisId id, List<ChartSeriesContract> series, ChartModel model)
	{
		this.id = id;
		this.series = series;
		this.model = model;
		for(ChartSeriesContract row : series)
		{
			if(row != null)
			{
				row.setAxis(this);
			}
		}
		updateRange(model.getChartOptions());
	}

	public final AxisId getId()
	{
		return this.id;
	}

	public final double getMin()
	{
		return this.min;
	}

	public final double getMax()
	{
		return this.max;
	}

	/** @return true for an axis over the indexes of the categories, shown to the user from 1. */
	public final boolean isShifted()
	{
		return this.id == AxisId.X && this.valueType == null;
	}

	public final boolean isSecondary()
	{
		return this.id == AxisId.Y2;
	}

	public final ChartValueType getValueType()
	{
		return this.valueType;
	}

	public final void addSeries(ChartSeriesContract row)
	{
		this.series.add(row);
		row.setAxis(this);
		updateRange(this.model.getChartOptions());
	}

	/** The categories turned from texts to dates or times (or back): the range is computed again. */
	public final void changeType(ChartSeriesOptions options)
	{
		updateRange(options);
	}

	public final void updateRange(ChartSeriesOptions options)
	{
		double low = 0;
		double high = 0;
		this.valueType = null;
		if(this.id == AxisId.X)
		{
			DataSeries categories = this.model.getDataTable();
			if(options.isCentered() && categories != null && categories.size() > 0 && categories.get(0).getValueType() != null)
			{
				this.valueType = categories.get(0).getValueType();
				low = categories.getMinLongValue();
				high = categories.getMaxLongValue();
			}
			else
			{
				high = Math.max(this.model.getMaxValueCount(), this.model.getDataSize()) - 1;
			}
			this.min = bound(options.getMinX(), low);
			this.max = bound(options.getMaxX(), Math.max(high, this.min));
			return;
		}
		boolean stacked = options.getChartType() == ChartType.STACKED_BAR;
		int count = 0;
		for(ChartSeriesContract row : this.series)
		{
			if(row != null)
			{
				count = Math.max(count, row.getNbValues());
				if(!stacked)
				{
					low = Math.min(low, row.getMinValue());
					high = Math.max(high, row.getMaxValue());
				}
			}
		}
		if(stacked)
		{
			for(int i = 0; i < count; i++)
			{
				double positive = 0, negative = 0;
				for(ChartSeriesContract row : this.series)
				{
					if(row != null && i < row.getNbValues())
					{
						double value = row.getValueAt(i);
						if(value >= 0) positive += value; else negative += value;
					}
				}
				low = Math.min(low, negative);
				high = Math.max(high, positive);
			}
		}
		if(high == low)
		{
			high = low + 1;
		}
		if(this.id == AxisId.Y2)
		{
			this.min = bound(options.getMinY2(), low);
			this.max = bound(options.getMaxY2(), high);
		}
		else
		{
			this.min = bound(options.getMinY(), low);
			this.max = bound(options.getMaxY(), high);
		}
	}

	private static double bound(double option, double computed)
	{
		return option == NO_BOUND ? computed : option;
	}

	public final void release()
	{
		if(this.series != null)
		{
			for(ChartSeriesContract row : this.series)
			{
				if(row != null && row.getAxis() == this)
				{
					row.setAxis(null);
				}
			}
			this.series.clear();
		}
		this.series = null;
		this.model = null;
	}
}
