/*
 * Turns a chart model into drawing on a Canvas. Each draw refreshes the dirty series and lays the
 * plot out at full size. The title, the legend and the axis scales then each cut a band off the
 * shared bounds rectangle, and the series are drawn only in what remains. Pie, donut and radar
 * charts return after the legend, without scales or axes. Called after draw, the public
 * conversions and getInfo methods use the ranges and the shrunk bounds that draw left, so they
 * match the last picture.
 */
package fr.pcsoft.wdjava.ui.champs.chart.item;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.Axis;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisId;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeriesOptions;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The plot of a chart and its scales: it turns the values of the axes of the model into pixels of the
 * plot rectangle (and back), draws the axes and the series (bars, stacked bars, lines, areas, pie or
 * donut slices, radar polygons). X runs over the categories: a bar chart gives each category a slot
 * and draws its bars in the middle of it, the other types put category i at the i-th step. Y is the
 * primary value axis, Z the secondary one. Around the plot it draws the title, the legend, the
 * graduations and titles of the axes and the grid that the options of the model ask for.
 */
public class PlotScale extends ChartItem
{
	/**
	 * Pixels of empty border around the view, also the gap left after the title and after the
	 * legend.
	 */
	private static final int MARGIN = 8;

	private ChartModel model;
	/**
	 * Ranges of the category axis (X), the primary value axis (Y) and the secondary one (Z); they
	 * stay 0..1 until layout reads the model's axes.
	 */
	private double minX = 0, maxX = 1, minY = 0, maxY = 1, minZ = 0, maxZ = 1;
	/**
	 * True for the bar types: each category then owns a whole slot and sits at its centre instead
	 * of on its edge.
	 */
	private boolean slotted = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final void setModel(ChartModel model)
	{
		this.model = model;
	}

	/** Takes the ranges of the model's axes and places the plot in a view of the given size. */
	public final void layout(int width, int height)
	{
		// The right and bottom edges stay at least one pixel past the left and top ones, so
		// width() and height() are never zero in the divisions below; a view 10 pixels wide leaves
		// only the column from 8 to 9.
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
		// An axis the model lacks keeps the range of the previous layout instead of returning to
		// 0..1; with no secondary axis, Z copies Y.
		if(x != null) { this.minX = x.getMin(); this.maxX = x.getMax(); }
		if(y != null) { this.minY = y.getMin(); this.maxY = y.getMax(); }
		if(z != null) { this.minZ = z.getMin(); this.maxZ = z.getMax(); }
		else { this.minZ = this.minY; this.maxZ = this.maxY; }
	}

	private double spanX()
	{
		// A slotted axis spans one more unit so that the first and the last category each get a
		// full slot: categories 0..4 give a span of 5. An empty or inverted range counts as 1.
		double span = this.maxX - this.minX + (this.slotted ? 1 : 0);
		return span > 0 ? span : 1;
	}

	public final int toPixelX(double value)
	{
		// The half-unit shift centres a category in its slot: with left 8, width 500 and slotted
		// categories 0..4, category 2 gives offset 2.5 and pixel 8 + 2.5 × 100 = 258.
		double offset = value - this.minX + (this.slotted ? 0.5 : 0);
		return Math.round(this.bounds.left + (float)(offset * this.bounds.width() / spanX()));
	}

	/** @param clamp true to keep the value in the range of the axis. */
	public final double toValueX(int pixel, boolean clamp)
	{
		// Inverse of toPixelX before rounding; clamping moves a touch beyond either end onto the
		// first or last category.
		double value = this.minX + (pixel - this.bounds.left) * spanX() / this.bounds.width() - (this.slotted ? 0.5 : 0);
		return clamp ? Math.max(this.minX, Math.min(this.maxX, value)) : value;
	}

	private int toPixel(double value, double min, double max)
	{
		// Pixels grow downwards, so the minimum lands on the bottom edge: with bottom 400, height
		// 300 and range 0..100, the value 25 maps to 400 − 75 = 325. A flat or inverted range
		// divides by 1.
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
		return getInfoX(series, index, shownSeries());
	}

	private double getInfoX(int series, int index, List<WDChartSeries> shown)
	{
		// Grouped bars share 80% of the slot equally: with a slot of 100 and two shown series each
		// bar is 40 wide, so around centre 258 series 0 sits at 238 and series 1 at 278. Stacked
		// bars and the other types use the category centre, and a negative series index counts as
		// the first.
		if(this.slotted && this.model.getChartOptions().getChartType() != ChartType.STACKED_BAR && !shown.isEmpty())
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
		// -1 marks an unknown series or an index outside its values.
		if(row == null || index < 0 || index >= row.getNbValues())
		{
			return -1;
		}
		double value = row.getValueAt(index);
		// A stacked bar's top adds the values at the same index of the lower-numbered series that
		// have the same sign, a zero counting with either. Positives pile up and negatives pile
		// down: 3 then 2 tops out at 5, while -3 then 2 tops out at 2.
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
		// Returns the raw value, not a pixel, and 0 for an unknown series or an out-of-range
		// index.
		return row != null && index >= 0 && index < row.getNbValues() ? row.getValueAt(index) : 0;
	}

	private List<WDChartSeries> shownSeries()
	{
		// The iterator is copied into a list so the series can be counted and indexed; with no
		// model the list is empty.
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
		// An alpha from 0 to 254 replaces the alpha byte: 128 on 0xFF336699 gives 0x80336699. An
		// alpha of 255 or a negative one keeps the colour as it is, and a series without a colour
		// is black.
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
		// Layout runs after the dirty series are refreshed, so it reads the current ranges. It
		// also resets the bounds to the whole view, so the bands taken below do not pile up from
		// one frame to the next.
		layout(width, height);
		ChartSeriesOptions options = this.model.getChartOptions();
		List<WDChartSeries> shown = shownSeries();
		boolean pie = options.getChartType() == ChartType.PIE || options.getChartType() == ChartType.DONUT;
		// Title, legend and scales each shrink the bounds in turn before any series is drawn.
		drawTitle(canvas, options);
		drawLegend(canvas, options, shown, pie);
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
		drawScales(canvas, options, shown);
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
					// A stacked bar takes the whole 80% of its slot; a grouped bar shares it with
					// the other shown series.
					float barWidth = stacked ? slot * 0.8f : slot * 0.8f / shown.size();
					this.paint.setStyle(Paint.Style.FILL);
					for(int i = 0; i < n; i++)
					{
						// All stacked bars use the centre of series 0 so they stay in one column.
						float center = (float)getInfoX(stacked ? 0 : s, i, shown);
						float top = (float)getInfoY(s, i);
						// A stacked bar starts where the series below it end; any other bar starts
						// at the pixel of zero on its own axis.
						float base = stacked ? baseOfStack(s, i) : (row.isOnSecondaryAxis() ? toPixelZ(0) : toPixelY(0));
						// Min and max give a positive height whether the bar rises from its base
						// or hangs below it for a negative value.
						canvas.drawRect(center - barWidth / 2, Math.min(top, base), center + barWidth / 2, Math.max(top, base), this.paint);
					}
					break;
				default:
					Path path = new Path();
					for(int i = 0; i < n; i++)
					{
						float px = (float)getInfoX(s, i, shown), py = (float)getInfoY(s, i);
						if(i == 0) path.moveTo(px, py); else path.lineTo(px, py);
					}
					// An area runs down to the zero line under its last point and back under its
					// first, then is filled; any other line is stroked at least one pixel thick.
					if(row.getChartType() == ChartType.AREA && n > 0)
					{
						float base = row.isOnSecondaryAxis() ? toPixelZ(0) : toPixelY(0);
						path.lineTo((float)getInfoX(s, n - 1, shown), base);
						path.lineTo((float)getInfoX(s, 0, shown), base);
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
					// A point is drawn as a filled disc when its size exceeds 1 or it has a point
					// style, with a radius of at least 3 pixels.
					for(int i = 0; i < n; i++)
					{
						int size = row.getPointSize(i, 0);
						if(size > 1 || row.getPointStyle(i) != fr.pcsoft.wdjava.ui.champs.chart.model.PointStyle.NONE)
						{
							canvas.drawCircle((float)getInfoX(s, i, shown), (float)getInfoY(s, i), Math.max(size, 3), this.paint);
						}
					}
			}
		}
	}

	private float setFont(FontDescriptor font, ColorItem color)
	{
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(color != null ? color.getArgb() : Color.BLACK);
		// Only the bold and italic bits reach the typeface, and the size, at least 1, is scaled by
		// the screen density.
		this.paint.setTypeface(Typeface.create(font.getName(), font.getStyle() & (Typeface.BOLD | Typeface.ITALIC)));
		this.paint.setTextSize(Math.max(1, font.getSize()) * Resources.getSystem().getDisplayMetrics().density);
		// The returned line height, descent minus the negative ascent, sizes the bands and the
		// legend swatches.
		return this.paint.descent() - this.paint.ascent();
	}

	/** Draws the caption at the top (flag 256) or the bottom (512) of the chart and takes its band from the plot. */
	private void drawTitle(Canvas canvas, ChartSeriesOptions options)
	{
		int position = options.getPriority();
		String title = options.getCaption();
		// The position comes from getPriority. Any value but 256 or 512, or an empty caption,
		// draws nothing and leaves the bounds as they are.
		if((position != 256 && position != 512) || title == null || title.isEmpty())
		{
			return;
		}
		float h = setFont(options.getTitleFont(), options.getTitleFill());
		this.paint.setTextAlign(Paint.Align.CENTER);
		if(position == 256)
		{
			canvas.drawText(title, this.bounds.centerX(), this.bounds.top - this.paint.ascent(), this.paint);
			this.bounds.top += h + MARGIN;
		}
		else
		{
			canvas.drawText(title, this.bounds.centerX(), this.bounds.bottom - this.paint.descent(), this.paint);
			this.bounds.bottom -= h + MARGIN;
		}
		this.paint.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * Draws the legend (a swatch and the name of each series, or of each category for a pie) on the
	 * left (flag 1), right (2), top (4) or bottom (8) of the chart and takes its band from the plot.
	 */
	private void drawLegend(Canvas canvas, ChartSeriesOptions options, List<WDChartSeries> shown, boolean pie)
	{
		int position = options.getFlagBits();
		// A combination of position bits equals none of the four values, so no legend is drawn.
		if(position != 1 && position != 2 && position != 4 && position != 8)
		{
			return;
		}
		List<String> texts = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		// A pie lists one entry per value of its first series, coloured by category; every other
		// type lists one entry per shown series.
		int n = pie ? (shown.isEmpty() ? 0 : shown.get(0).getNbValues()) : shown.size();
		for(int i = 0; i < n; i++)
		{
			ColorItem color = pie ? this.model.getColorOrDefault(i) : null;
			String text = pie ? categoryLabel(i) : shown.get(i).getLabel();
			texts.add(text != null ? text : "");
			colors.add(pie ? (color != null ? color.getArgb() : Color.BLACK) : colorOf(shown.get(i)));
		}
		if(n == 0)
		{
			return;
		}
		float h = setFont(options.getLabelFont(), options.getSelectionFill());
		boolean vertical = position == 1 || position == 2;
		float width = 0, total = 0;
		for(String text : texts)
		{
			// An entry is a square swatch of the line height, a 4-pixel gap and the text. width
			// keeps the widest entry, for a side legend; total adds up the whole row, for a top or
			// bottom legend.
			float w = h + 4 + this.paint.measureText(text);
			width = Math.max(width, w);
			total += w + MARGIN;
		}
		// A horizontal row is centred without its trailing gap: entries 60 and 80 wide give a
		// total of 156 and a row 148 wide.
		float x = vertical ? (position == 1 ? this.bounds.left : this.bounds.right - width) : this.bounds.centerX() - (total - MARGIN) / 2;
		float y = vertical ? this.bounds.top : (position == 4 ? this.bounds.top : this.bounds.bottom - h);
		for(int i = 0; i < n; i++)
		{
			this.paint.setColor(colors.get(i));
			canvas.drawRect(x, y + 2, x + h - 4, y + h - 2, this.paint);
			this.paint.setColor(options.getSelectionFill().getArgb());
			canvas.drawText(texts.get(i), x + h, y - this.paint.ascent(), this.paint);
			if(vertical) y += h; else x += h + 4 + this.paint.measureText(texts.get(i)) + MARGIN;
		}
		if(position == 1) this.bounds.left += width + MARGIN;
		else if(position == 2) this.bounds.right -= width + MARGIN;
		else if(position == 4) this.bounds.top += h + MARGIN;
		else this.bounds.bottom -= h + MARGIN;
	}

	/** @return the graduation step set for an axis, else a round step giving about five graduations. */
	private static double graduation(double step, double min, double max)
	{
		// A set step is kept unless it would make more than 1000 graduations. Otherwise a fifth of
		// the range is rounded up to 1, 2 or 5 times a power of ten: a range of 0..730 gives 146,
		// power 100, ratio 1.46 and a step of 200. A zero, negative or NaN range gives 1.
		if(step > 0 && (max - min) / step <= 1000)
		{
			return step;
		}
		double raw = (max - min) / 5;
		if(!(raw > 0))
		{
			return 1;
		}
		double power = Math.pow(10, Math.floor(Math.log10(raw))), r = raw / power;
		return power * (r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10);
	}

	private String categoryLabel(int index)
	{
		return this.model.getDataTable() != null ? this.model.getDataLabel(index) : "";
	}

	private static String format(double value)
	{
		// Whole numbers print without decimals, so 2.0 gives 2; the others print as float text,
		// which hides the rounding left by repeated step sums.
		return Math.abs(value - Math.rint(value)) < 1e-9 ? String.valueOf((long)Math.rint(value)) : String.valueOf((float)value);
	}

	/**
	 * Draws the graduations of the visible axes (values of Y on the left, of the secondary axis on
	 * the right, category labels under the plot), their titles and the grid lines asked for (flag
	 * 65536: at the Y graduations, 131072: at the categories), taking their room from the plot.
	 */
	private void drawScales(Canvas canvas, ChartSeriesOptions options, List<WDChartSeries> shown)
	{
		Axis x = this.model.getAxisByType(AxisId.X), y = this.model.getAxisByType(AxisId.Y), z = this.model.getAxisByType(AxisId.Y2);
		boolean secondary = false;
		for(WDChartSeries row : shown) secondary |= row.isOnSecondaryAxis();
		boolean showX = x != null && options.isEnabledFor(x), showY = y != null && options.isEnabledFor(y);
		// The secondary scale is shown only when some shown series uses it.
		boolean showZ = secondary && z != null && options.isEnabledFor(z);
		String titleX = showX ? options.getLabelText(x) : null, titleY = showY ? options.getLabelText(y) : null, titleZ = showZ ? options.getLabelText(z) : null;
		float h = setFont(options.getAxisFont(), options.getSeriesFill());
		double stepY = graduation(showY ? options.getNumericValue(y) : 0, this.minY, this.maxY);
		double stepZ = graduation(showZ ? options.getNumericValue(z) : 0, this.minZ, this.maxZ);
		// The category step is rounded and is at least 1, so when no step is set every category
		// gets a label.
		int stepX = options.getStep() >= 1 ? (int)Math.round(options.getStep()) : 1;
		float widthY = 0, widthZ = 0;
		// Graduations start at the first multiple of the step not below the minimum: min -30 with
		// step 20 gives -20. The tiny tolerance keeps a last graduation equal to the maximum
		// despite rounding. This pass only measures the widest label.
		for(double v = Math.ceil(this.minY / stepY) * stepY; showY && v <= this.maxY + stepY * 1e-9; v += stepY) widthY = Math.max(widthY, this.paint.measureText(format(v)));
		for(double v = Math.ceil(this.minZ / stepZ) * stepZ; showZ && v <= this.maxZ + stepZ * 1e-9; v += stepZ) widthZ = Math.max(widthZ, this.paint.measureText(format(v)));
		boolean labelsX = false;
		for(int i = (int)Math.ceil(this.minX); showX && i <= this.maxX; i++) labelsX |= !categoryLabel(i).isEmpty();
		// Room is taken before anything is drawn, because the positions below come from toPixel,
		// which reads the shrunk bounds.
		if(titleY != null && !titleY.isEmpty()) this.bounds.left += h;
		if(showY) this.bounds.left += widthY + 4;
		if(titleZ != null && !titleZ.isEmpty()) this.bounds.right -= h;
		if(showZ) this.bounds.right -= widthZ + 4;
		if(titleX != null && !titleX.isEmpty()) this.bounds.bottom -= h;
		if(labelsX) this.bounds.bottom -= h + 2;
		float middle = (this.paint.descent() + this.paint.ascent()) / 2;
		this.paint.setTextAlign(Paint.Align.RIGHT);
		for(double v = Math.ceil(this.minY / stepY) * stepY; showY && v <= this.maxY + stepY * 1e-9; v += stepY) canvas.drawText(format(v), this.bounds.left - 4, toPixelY(v) - middle, this.paint);
		this.paint.setTextAlign(Paint.Align.LEFT);
		for(double v = Math.ceil(this.minZ / stepZ) * stepZ; showZ && v <= this.maxZ + stepZ * 1e-9; v += stepZ) canvas.drawText(format(v), this.bounds.right + 4, toPixelZ(v) - middle, this.paint);
		this.paint.setTextAlign(Paint.Align.CENTER);
		for(int i = (int)Math.ceil(this.minX); labelsX && i <= this.maxX; i += stepX) canvas.drawText(categoryLabel(i), toPixelX(i), this.bounds.bottom + 2 - this.paint.ascent(), this.paint);
		if(titleX != null && !titleX.isEmpty()) canvas.drawText(titleX, this.bounds.centerX(), this.bounds.bottom + (labelsX ? h + 2 : 0) - this.paint.ascent(), this.paint);
		drawVertical(canvas, titleY, this.bounds.left - (showY ? widthY + 4 : 0) - this.paint.descent(), -90);
		drawVertical(canvas, titleZ, this.bounds.right + (showZ ? widthZ + 4 : 0) + this.paint.descent(), 90);
		this.paint.setTextAlign(Paint.Align.LEFT);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(1);
		this.paint.setColor((options.getSeriesFill().getArgb() & 0x00FFFFFF) | 0x40000000);
		// isHovered switches on the horizontal lines at the Y graduations and isSmoothed the
		// vertical lines at the categories, both drawn at a quarter of the opacity of the series
		// fill colour.
		for(double v = Math.ceil(this.minY / stepY) * stepY; options.isHovered() && v <= this.maxY + stepY * 1e-9; v += stepY) canvas.drawLine(this.bounds.left, toPixelY(v), this.bounds.right, toPixelY(v), this.paint);
		for(int i = (int)Math.ceil(this.minX); options.isSmoothed() && i <= this.maxX; i += stepX) canvas.drawLine(toPixelX(i), this.bounds.top, toPixelX(i), this.bounds.bottom, this.paint);
	}

	/** Draws the title of a value axis turned along the axis, its baseline at <code>x</code>. */
	private void drawVertical(Canvas canvas, String title, float x, float degrees)
	{
		if(title == null || title.isEmpty())
		{
			return;
		}
		canvas.save();
		// Save and restore keep the rotation from reaching later drawing.
		canvas.rotate(degrees, x, this.bounds.centerY());
		canvas.drawText(title, x, this.bounds.centerY(), this.paint);
		canvas.restore();
	}

	private float baseOfStack(int series, int index)
	{
		WDChartSeries row = this.model.getOrCreateSeries(series, false);
		// Same sum as getInfoY without the bar's own value, so the bar spans from here to its top:
		// with 3 then 2, the second bar runs from 3 to 5.
		double value = row.getValueAt(index), base = 0;
		for(int i = 0; i < series; i++)
		{
			WDChartSeries below = this.model.getOrCreateSeries(i, false);
			if(index < below.getNbValues() && below.getValueAt(index) * value >= 0) base += below.getValueAt(index);
		}
		return row.isOnSecondaryAxis() ? toPixelZ(base) : toPixelY(base);
	}

	private void drawAxes(Canvas canvas)
	{
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(1);
		this.paint.setColor(this.model.getChartOptions().getSeriesFill().getArgb());
		// The horizontal axis lies at zero clamped into the Y range, so a range of 10..50 puts it
		// on the bottom edge.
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
		// Only the first shown series is drawn. Slices use absolute values, and a total of zero
		// draws nothing.
		for(int i = 0; i < row.getNbValues(); i++) total += Math.abs(row.getValueAt(i));
		if(total <= 0)
		{
			return;
		}
		float radius = Math.min(this.bounds.width(), this.bounds.height()) / 2;
		RectF oval = new RectF(this.bounds.centerX() - radius, this.bounds.centerY() - radius, this.bounds.centerX() + radius, this.bounds.centerY() + radius);
		// Android arcs start at three o'clock and turn clockwise, so subtracting 90 puts the start
		// angle at twelve o'clock; a value of 1 in a total of 4 sweeps 90 degrees.
		float angle = this.model.getChartOptions().getStartAngle() - 90;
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
			// The hole is a percentage of the radius: 50 when the setting is zero or less, and at
			// most 90. The CLEAR mode erases the slices there to transparent, so a radius of 100
			// with a hole of 30 leaves a 30-pixel hole.
			int hole = this.model.getChartOptions().getDonutHoleSize();
			this.paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
			canvas.drawCircle(oval.centerX(), oval.centerY(), radius * (hole > 0 ? Math.min(hole, 90) : 50) / 100f, this.paint);
			this.paint.setXfermode(null);
		}
	}

	private void drawRadar(Canvas canvas, List<WDChartSeries> shown)
	{
		Axis axis = this.model.getAxisByType(AxisId.RADAR);
		// Values are scaled against the maximum of the radar axis, or against 1 when there is no
		// radar axis or its maximum is not positive.
		double max = axis != null && axis.getMax() > 0 ? axis.getMax() : 1;
		float radius = Math.min(this.bounds.width(), this.bounds.height()) / 2;
		this.paint.setStyle(Paint.Style.STROKE);
		for(WDChartSeries row : shown)
		{
			int n = row.getNbValues();
			Path path = new Path();
			for(int i = 0; i < n; i++)
			{
				// Point i of n sits at angle 2πi/n from the top and goes clockwise, since y grows
				// downwards: four points lie at top, right, bottom and left. Negative values are
				// drawn at the centre.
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
