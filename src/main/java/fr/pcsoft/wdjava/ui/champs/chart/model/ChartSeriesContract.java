package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A row of values of a chart, placed on an {@link Axis}: a series of values, or the categories
 * (the values of the X axis). A {@link DataBinder} fills it from a data source.
 */
public interface ChartSeriesContract
{
	DataBinder getBinder();

	void setBinder(DataBinder binder);

	void add(WDObjet value, boolean treatNull);

	void clearData();

	int getNbValues();

	double getValueAt(int index);

	double getMinValue();

	double getMaxValue();

	boolean isContainDecimalValues();

	boolean isOnSecondaryAxis();

	boolean isUpdateDataBeforeDrawing();

	void setUpdateDataBeforeDrawing(boolean updateBeforeDrawing);

	void setAxis(Axis axis);

	Axis getAxis();

	void release();
}
