/*
 * An Android linear gradient that CanvasPaintEngine installs on its paint, with an optional alpha
 * override where -1 means unset, so applyShader leaves the paint alpha unchanged.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

class LinearGradientShader extends LinearGradient implements PaintShader {

	final CanvasPaintEngine outer;
	private int alpha = -1;

	public LinearGradientShader(CanvasPaintEngine engine,float x0,float y0,float x1,float y1,int color0,int color1,
			Shader.TileMode tileMode) {
		super(x0, y0, x1, y1, color0, color1, tileMode);
		this.outer = engine;
	}

	@Override
	public void applyShader() {
		outer.paint.setShader(this);
		if(alpha!=-1)
			outer.paint.setAlpha(alpha);
	}

	@Override
	public void setAlpha(int alpha) {
		// -1 passes through as unset; other values clamp to 0..255, so 300 becomes 255 and -7
		// becomes 0.
		this.alpha = alpha!=-1?Math.min(Math.max(0, alpha),255):alpha;
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public PaintShader copy() {
		try {
			return (PaintShader)super.clone();
		} catch (CloneNotSupportedException e) {
			AssertionReporter.logThrowable(e);
		}
		// If cloning fails, this same instance is returned, so the copy shares its state with the
		// original.
		return this;
	}

	@Override
	public boolean isOpaque() {
		return false;
	}

	@Override
	public void release() {
	}

}
