/*
 * Turns touch gestures on the chart into scrolling and zooming of the axes. It acts only while the
 * chart state equals STATE_IDLE and the renderer's current plot item is a PlotScale. Scroll and
 * pinch work is posted to the main thread handler as tasks, while a double tap acts on the chart
 * at once.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.chart.item.ChartItem;
import fr.pcsoft.wdjava.ui.champs.chart.item.PlotScale;
import fr.pcsoft.wdjava.ui.gesture.GestureListener;

final class ChartGestureListener implements GestureListener {
	final WDChampGraphe chart;

	@Override
	public void onScroll(int dx, int dy) {
		if (chart._getEtat() != ChartConstants.STATE_IDLE) {
			return;
		}
		ChartItem hit = chart.getRenderer()
				.getPlotItem();
		if (hit instanceof PlotScale) {
			MainThread.getHandler()
					.post(new ChartScrollTask(this, hit, dx, dy));
		}
	}

	@Override
	public void onFling(int dx,
			int dy) {
	}

	@Override
	public void onDoubleTap(int x, int y) {
		if (chart._getEtat() != ChartConstants.STATE_IDLE) {
			return;
		}
		// A double tap toggles: when an axis range exists it is reset, otherwise the axes are
		// zoomed by a factor of 2 at the tap point.
		if (chart.axisRange != null) {
			chart.resetAxisRange();
		} else {
			ChartItem hit = chart.getRenderer()
					.getPlotItem();
			if (hit instanceof PlotScale) {
				chart.zoomAxes((PlotScale) hit, x, y, 2.0F);
			}
		}
	}

	@Override
	public void onScale(float scale, float pivotX, float pivotY, float factor) {
		if (chart._getEtat() != ChartConstants.STATE_IDLE) {
			return;
		}
		ChartItem hit = chart.getRenderer()
				.getPlotItem();
		// A factor of 1 would change nothing and 0 is excluded too, so neither posts a task.
		if (hit instanceof PlotScale && factor != 0.0F && factor != 1.0F) {
			MainThread.getHandler()
					.post(new ChartScaleTask(this, hit, pivotX, pivotY, factor));
		}
	}

	ChartGestureListener(WDChampGraphe chart) {
		this.chart = chart;
	}
}
