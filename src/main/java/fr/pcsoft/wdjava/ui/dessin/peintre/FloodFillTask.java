/*
 * Runs a color flood fill over a bitmap as a MemorySafeTask: call uses the scanline algorithm, and
 * runFallback performs the same fill with the stack-based algorithm, using the same start point,
 * color and limit.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.MemorySafeTask;

class FloodFillTask extends MemorySafeTask<Void> {

	final CanvasPaintEngine outer;
	final Bitmap 			bitmap;
	final int 				startX;
	final int 				startY;
	final int 				rgb;
	final int 				colorLimit;

	FloodFillTask(CanvasPaintEngine outer, Bitmap bitmap,int startX,int startY,
			int rgb,int colorLimit) {
		this.outer = outer;
		this.bitmap = bitmap;
		this.startX = startX;
		this.startY = startY;
		this.rgb = rgb;
		this.colorLimit = colorLimit;
	}

	@Override
	public Void call() throws Exception {
		new ScanlineFloodFill().fill(bitmap, startX, startY, rgb, colorLimit);		
		return null;
	}

	@Override
	protected void runFallback(){
		new StackFloodFill().fill(bitmap, startX, startY, rgb, colorLimit);
	}
}
