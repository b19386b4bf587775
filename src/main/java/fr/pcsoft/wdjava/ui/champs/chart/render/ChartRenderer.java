package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import fr.pcsoft.wdjava.ui.champs.chart.item.ChartItem;
import fr.pcsoft.wdjava.ui.champs.chart.item.PlotScale;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.image.ChampImageView;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.gesture.GestureListener;

/**
 * The view that draws a chart: its plot ({@link PlotScale}) draws the model at each pass. It keeps
 * the point selected by a touch, and, once zoom is set up, turns the scroll, double tap and pinch
 * gestures into calls of its gesture listener.
 */
public class ChartRenderer extends ChampImageView
{
	private final PlotScale plot = new PlotScale();
	private ChartModel model;
	private int animationDuration = 0;
	private int selectedSeries = -1;
	private int selectedIndex = -1;
	private boolean dragging = false;
	private boolean cleared = false;
	private GestureListener gestureListener;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;

	public ChartRenderer(WDChampImage champ, Context context)
	{
		super(champ, context);
		setWillNotDraw(false);
	}

	public final void setModel(ChartModel model)
	{
		this.model = model;
		this.plot.setModel(model);
		this.cleared = false;
		invalidate(true);
	}

	public final PlotScale getPlot()
	{
		return this.plot;
	}

	/** @return the part of the chart that takes the gestures. */
	public final ChartItem getPlotItem()
	{
		return this.plot;
	}

	/**
	 * Redraws the chart (the view's own invalidation).
	 * @param recomputeAxes true when values changed, so the ranges of the axes are computed again.
	 */
	@Override
	public final void invalidate(boolean recomputeAxes)
	{
		if(recomputeAxes && this.model != null)
		{
			this.model.updateAxes();
		}
		super.invalidate(recomputeAxes);
	}

	public final void invalidateCache()
	{
		if(this.model != null)
		{
			this.model.updateAxes();
		}
	}

	public final void refresh(boolean refreshContentSize)
	{
		this.cleared = false;
		if(refreshContentSize)
		{
			requestLayout();
		}
		invalidate(false);
	}

	public final void refreshLayout()
	{
		requestLayout();
		invalidate(true);
	}

	public final void clearDrawing()
	{
		this.cleared = true;
		postInvalidate();
	}

	public final void clearSelection()
	{
		this.selectedSeries = this.selectedIndex = -1;
		this.dragging = false;
	}

	/** Selects the point nearest to the touch (pixels of the view). */
	public final void track(int x, int y)
	{
		this.dragging = true;
		if(this.model == null || !this.plot.contains(x, y))
		{
			return;
		}
		double best = Double.MAX_VALUE;
		for(int s = 0; s < this.model.getSeriesCount(); s++)
		{
			int n = this.model.getOrCreateSeries(s, false).getNbValues();
			for(int i = 0; i < n; i++)
			{
				double dx = this.plot.getInfoX(s, i) - x, dy = this.plot.getInfoY(s, i) - y, d = dx * dx + dy * dy;
				if(d < best)
				{
					best = d;
					this.selectedSeries = s;
					this.selectedIndex = i;
				}
			}
		}
	}

	public final boolean isDragging()
	{
		return this.dragging;
	}

	public final int getSelectedSeries()
	{
		return this.selectedSeries;
	}

	public final int getSelectedIndex()
	{
		return this.selectedIndex;
	}

	public final void setAnimationDuration(int duration)
	{
		this.animationDuration = duration;
	}

	public final int getAnimationDuration()
	{
		return this.animationDuration;
	}

	/** @return false: the chart is drawn at once, its values are not animated. */
	public final boolean isAnimating()
	{
		return false;
	}

	public final void setGestureListener(GestureListener listener)
	{
		this.gestureListener = listener;
	}

	/** Makes the detectors that turn the touches into scroll, double tap and pinch gestures. */
	public final void setupZoom()
	{
		this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
			{
				if(gestureListener != null) gestureListener.onScroll((int)dx, (int)-dy);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				if(gestureListener != null) gestureListener.onDoubleTap((int)e.getX(), (int)e.getY());
				return true;
			}
		});
		this.scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				if(gestureListener != null) gestureListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
				return true;
			}
		});
	}

	/** Lets the view take the touches, so the gestures reach the detectors. */
	public final void applyZoom()
	{
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;
		if(this.scaleDetector != null) handled = this.scaleDetector.onTouchEvent(event);
		if(this.gestureDetector != null) handled = this.gestureDetector.onTouchEvent(event) || handled;
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(!this.cleared)
		{
			this.plot.draw(canvas, getWidth(), getHeight());
		}
	}
}
