/*
 * Describes a colour gradient that yields Android shaders or drawables, can be copied or reset,
 * and reports colours along its span.
 */
package fr.pcsoft.wdjava.ui.style.degrade;

import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

public interface IWDDegrade extends Cloneable
{
	Shader getShader(int pX, int pY);

	Shader getShader(int pX, int pY, int pWidth, int pHeight);

	void reset();

	IWDDegrade copy();

	GradientDrawable toDrawable();

	int getFirstColor();
	
	/**
	 * In LinearDegrade the position is a percentage, clamped to the first colour at 0 or below and
	 * the last at 100 or above.
	 */
	int getColorAt(int pPosition);
}
