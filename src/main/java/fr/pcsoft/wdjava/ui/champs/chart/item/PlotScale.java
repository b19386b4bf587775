package fr.pcsoft.wdjava.ui.champs.chart.item;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.Axis;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisId;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeriesOptions;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The plot of a chart and its scales: it turns the values of the axes of the model into pixels of the
 * plot rectangle (and back), draws the axes and the series (bars, stacked bars, lines, areas, pie or
 * donut slices, radar polygons). X runs over the categories: a bar chart gives each category a slot
 * and draws its bars in the middle of it, the other types put category i at the i-th step. Y is the
 * primary value axis, Z the secondary one.
 */
public class PlotScale extends ChartItem
{
	private static final int MARGIN = 8;

	private ChartModel model;
	private double minX = 0, maxX = 1, minY = 0, maxY = 1, minZ = 0, maxZ = 1;
	private boolean slotted = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final void setModel(ChartModel model)
	{
		this.model = model;
	}

	/** Takes the ranges of the model's axes and places the plot in a view of the given size. */
	public final void layout(int width, int height)
	{
		this.bounds.set(MARGIN, MARGIN, Math.max(MARGIN + 1, width - MARGIN), Math.max(MARGIN + 1, height - MARGIN));
		if(this.model == null)
		{
			return;
		}
		ChartType type = this.model.getChartOptions().getChartType();
		this.slotted = type == ChartType.BAR || type == ChartType.STACKED_BAR || type == ChartType.HORIZONTAL_BAR;
		Axis x = this.model.getAxisByType(AxisId.X);
		Axis y = this.model.getAxisByType(AxisId.Y);
		Axis z = this.model.getAxisByType(AxisId.Y2);
		if(x != null) { this.minX = x.getMin(); this.maxX = x.getMax(); }
		if(y != null) { this.minY = y.getMin(); this.maxY = y.getMax(); }
		if(z != null) { this.minZ = z.getMin(); this.maxZ = z.getMax(); }
		else { this.minZ = this.minY; this.maxZ = this.maxY; }
	}

	private double spanX()
	{
		double span = this.maxX - this.minX + (this.slotted ? 1 : 0);
		return span > 0 ? span : 1;
	}

	public final int toPixelX(double value)
	{
		double offset = value - this.minX + (this.slotted ? 0.5 : 0);
		return Math.round(this.bounds.left + (float)(offset * this.bounds.width() / spanX()));
	}

	/** @param clamp true to keep the value in the range of the axis. */
	public final double toValueX(int pixel, boolean clamp)
	{
		double value = this.minX + (pixel - this.bounds.left) * spanX() / this.bounds.width() - (this.slotted ? 0.5 : 0);
		return clamp ? Math.max(this.minX, Math.min(this.maxX, value)) : value;
	}

	private int toPixel(double value, double min, double max)
	{
		double span = max > min ? max - min : 1;
		return Math.round(this.bounds.bottom - (float)((value - min) * this.bounds.height() / span));
	}

	private double toValue(int pixel, double min, double max)
	{
		double span = max > min ? max - min : 1;
		return min + (this.bounds.bottom - pixel) * span / this.bounds.height();
	}

	public final int toPixelY(double value) { return toPixel(value, this.minY, this.maxY); }

	public final double toValueY(int pixel) { return toValue(pixel, this.minY, this.maxY); }

	public final int toPixelZ(double value) { return toPixel(value, this.minZ, this.maxZ); }

	public final double toValueZ(int pixel) { return toValue(pixel, this.minZ, this.maxZ); }

	/** @return the horizontal pixel of the point <code>index</code> of the series <code>series</code>. */
	public final double getInfoX(int series, int index)
	{
		List<WDChartSeries> shown = shownSeries();
		if(this.slotted && this.model.getChartOptions().getChartType() == ChartType.BAR && !shown.isEmpty())
		{
			float slot = this.bounds.width() / (float)spanX();
			float barWidth = slot * 0.8f / shown.size();
			return toPixelX(index) - slot * 0.4f + barWidth * (Math.max(0, series) + 0.5f);
		}
		return toPixelX(index);
	}

	/** @return the vertical pixel of the point (its top for a bar). */
	public final double getInfoY(int series, int index)
	{
		WDChartSeries row = this.model.getOrCreateSeries(series, false);
		if(row == null || index < 0 || index >= row.getNbValues())
		{
			return -1;
		}
		double value = row.getValueAt(index);
		if(this.model.getChartOptions().getChartType() == ChartType.STACKED_BAR)
		{
			for(int i = 0; i < series; i++)
			{
				WDChartSeries below = this.model.getOrCreateSeries(i, false);
				if(index < below.getNbValues() && below.getValueAt(index) * value >= 0) value += below.getValueAt(index);
			}
		}
		return row.isOnSecondaryAxis() ? toPixelZ(value) : toPixelY(value);
	}

	/** @return the value of the point. */
	public final double getInfoZ(int series, int index)
	{
		WDChartSeries row = this.model.getOrCreateSeries(series, false);
		return row != null && index >= 0 && index < row.getNbValues() ? row.getValueAt(index) : 0;
	}

	private List<WDChartSeries> shownSeries()
	{
		List<WDChartSeries> list = new ArrayList<WDChartSeries>();
		Iterator<WDChartSeries> it = this.model != null ? this.model.getSeriesIterator() : null;
		while(it != null && it.hasNext())
		{
			list.add(it.next());
		}
		return list;
	}

	private int colorOf(WDChartSeries row)
	{
		ColorItem color = row.getColor();
		int argb = color != null ? color.getArgb() : Color.BLACK;
		int alpha = row.getAlpha();
		return alpha >= 0 && alpha < 255 ? (argb & 0x00FFFFFF) | (alpha << 24) : argb;
	}

	@Override
	public void draw(Canvas canvas, int width, int height)
	{
		if(this.model == null)
		{
			return;
		}
		this.model.updateDirtySeries();
		layout(width, height);
		ChartSeriesOptions options = this.model.getChartOptions();
		List<WDChartSeries> shown = shownSeries();
		switch(options.getChartType())
		{
			case PIE:
			case DONUT:
				drawPie(canvas, shown, options.getChartType() == ChartType.DONUT);
				return;
			case RADAR:
				drawRadar(canvas, shown);
				return;
			default:
				break;
		}
		drawAxes(canvas);
		for(int s = 0; s < shown.size(); s++)
		{
			WDChartSeries row = shown.get(s);
			this.paint.setColor(colorOf(row));
			int n = row.getNbValues();
			switch(row.getChartType())
			{
				case BAR:
				case STACKED_BAR:
				case HORIZONTAL_BAR:
					float slot = this.bounds.width() / (float)spanX();
					boolean stacked = row.getChartType() == ChartType.STACKED_BAR;
					float barWidth = stacked ? slot * 0.8f : slot * 0.8f / shown.size();
					this.paint.setStyle(Paint.Style.FILL);
					for(int i = 0; i < n; i++)
					{
						float center = (float)getInfoX(stacked ? 0 : s, i);
						float top = (float)getInfoY(s, i);
						float base = stacked ? baseOfStack(s, i) : (row.isOnSecondaryAxis() ? toPixelZ(0) : toPixelY(0));
						canvas.drawRect(center - barWidth / 2, Math.min(top, base), center + barWidth / 2, Math.max(top, base), this.paint);
					}
					break;
				default:
					Path path = new Path();
					for(int i = 0; i < n; i++)
					{
						float px = (float)getInfoX(s, i), py = (float)getInfoY(s, i);
						if(i == 0) path.moveTo(px, py); else path.lineTo(px, py);
					}
					if(row.getChartType() == ChartType.AREA && n > 0)
					{
						float base = row.isOnSecondaryAxis() ? toPixelZ(0) : toPixelY(0);
						path.lineTo((float)getInfoX(s, n - 1), base);
						path.lineTo((float)getInfoX(s, 0), base);
						path.close();
						this.paint.setStyle(Paint.Style.FILL);
					}
					else
					{
						this.paint.setStyle(Paint.Style.STROKE);
						this.paint.setStrokeWidth(Math.max(1, row.getLineThickness()));
					}
					canvas.drawPath(path, this.paint);
					this.paint.setStyle(Paint.Style.FILL);
					for(int i = 0; i < n; i++)
					{
						int size = row.getPointSize(i, 0);
						if(size > 1 || row.getPointStyle(i) != fr.pcsoft.wdjava.ui.champs.chart.model.PointStyle.NONE)
						{
							canvas.drawCircle((float)getInfoX(s, i), (float)getInfoY(s, i), Math.max(size, 3), this.paint);
						}
					}
			}
		}
	}

	private float baseOfStack(int series, int index)
	{
		WDChartSeries row = this.model.getOrCreateSeries(series, false);
		double value = row.getValueAt(index), base = 0;
		for(int i = 0; i < series; i++)
		{
			WDChartSeries below = this.model.getOrCreateSeries(i, false);
			if(index < below.getNbValues() && below.getValueAt(index) * value >= 0) base += below.getValueAt(index);
		}
		return toPixelY(base);
	}

	private void drawAxes(Canvas canvas)
	{
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(1);
		this.paint.setColor(this.model.getChartOptions().getSeriesFill().getArgb());
		int zero = toPixelY(Math.max(this.minY, Math.min(this.maxY, 0)));
		canvas.drawLine(this.bounds.left, zero, this.bounds.right, zero, this.paint);
		canvas.drawLine(this.bounds.left, this.bounds.top, this.bounds.left, this.bounds.bottom, this.paint);
	}

	private void drawPie(Canvas canvas, List<WDChartSeries> shown, boolean donut)
	{
		if(shown.isEmpty())
		{
			return;
		}
		WDChartSeries row = shown.get(0);
		double total = 0;
		for(int i = 0; i < row.getNbValues(); i++) total += Math.abs(row.getValueAt(i));
		if(total <= 0)
		{
			return;
		}
		float radius = Math.min(this.bounds.width(), this.bounds.height()) / 2;
		RectF oval = new RectF(this.bounds.centerX() - radius, this.bounds.centerY() - radius, this.bounds.centerX() + radius, this.bounds.centerY() + radius);
		float angle = this.model.getChartOptions().getAlignment() - 90;
		this.paint.setStyle(Paint.Style.FILL);
		for(int i = 0; i < row.getNbValues(); i++)
		{
			float sweep = (float)(Math.abs(row.getValueAt(i)) * 360 / total);
			ColorItem color = this.model.getColorOrDefault(i);
			this.paint.setColor(color != null ? color.getArgb() : Color.BLACK);
			canvas.drawArc(oval, angle, sweep, true, this.paint);
			angle += sweep;
		}
		if(donut)
		{
			int hole = this.model.getChartOptions().getOrder();
			this.paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
			canvas.drawCircle(oval.centerX(), oval.centerY(), radius * (hole > 0 ? Math.min(hole, 90) : 50) / 100f, this.paint);
			this.paint.setXfermode(null);
		}
	}

	private void drawRadar(Canvas canvas, List<WDChartSeries> shown)
	{
		Axis axis = this.model.getAxisByType(AxisId.RADAR);
		double max = axis != null && axis.getMax() > 0 ? axis.getMax() : 1;
		float radius = Math.min(this.bounds.width(), this.bounds.height()) / 2;
		this.paint.setStyle(Paint.Style.STROKE);
		for(WDChartSeries row : shown)
		{
			int n = row.getNbValues();
			Path path = new Path();
			for(int i = 0; i < n; i++)
			{
				double a = 2 * Math.PI * i / n - Math.PI / 2, r = radius * Math.max(0, row.getValueAt(i)) / max;
				float px = this.bounds.centerX() + (float)(r * Math.cos(a)), py = this.bounds.centerY() + (float)(r * Math.sin(a));
				if(i == 0) path.moveTo(px, py); else path.lineTo(px, py);
			}
			path.close();
			this.paint.setColor(colorOf(row));
			this.paint.setStrokeWidth(Math.max(1, row.getLineThickness()));
			canvas.drawPath(path, this.paint);
		}
	}
}
