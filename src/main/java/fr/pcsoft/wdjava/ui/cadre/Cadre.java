package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

/**
 * A control's frame (cadre): its background fill and its border line, drawn in a view or a rectangle.
 * Colours are Android ARGB ints; sizes are pixels. {@link BaseCadre} holds the shared part.
 */
public interface Cadre extends Cloneable
{
	/**
	 * Draws the border line in the rectangle (x, y, width, height).
	 */
	void drawShape(Canvas canvas, int x, int y, int width, int height);

	/**
	 * Draws the background fill in the rectangle and adds its outline to <code>path</code> (if not null).
	 */
	void drawShapeWithPath(Canvas canvas, int x, int y, int width, int height, Path path);

	/**
	 * Draws the background, then the border line.
	 */
	void drawShapeAndPath(Canvas canvas, int x, int y, int width, int height, Path path);

	void drawInView(Canvas canvas, View view);

	void drawInRect(Canvas canvas, Rect rect);

	void drawInViewWithPath(Canvas canvas, View view, Path path);

	void drawInViewAndPath(Canvas canvas, View view, Path path);

	void drawInRectPath(Canvas canvas, Rect rect, Path path);

	void drawInRectWithPath(Canvas canvas, Rect rect, Path path);

	int getAlpha();

	void setAlpha(int alpha);

	void setInsets(int left, int top, int right, int bottom);

	int getLeft();

	int getTop();

	int getRight();

	int getBottom();

	/**
	 * Fills <code>paddingRect</code> with the room the border takes on each side.
	 * @return true if the border takes room
	 */
	boolean getPaddingRect(Rect paddingRect);

	/**
	 * @return the space (pixels) the frame keeps inside its left border
	 */
	default int getPadding()
	{
		final Rect padding = new Rect();
		return getPaddingRect(padding) ? padding.left : 0;
	}

	Cadre copy();

	void release();

	boolean isFilled();

	/**
	 * @return true if the frame's corners are rounded (its shape is not a plain rectangle)
	 */
	boolean hasRoundedCorners();

	boolean isOpaque();

	boolean hasPaint();

	void setSolidColor(int color);

	/**
	 * Gives the frame the colour <code>couleurWL</code> (a WL colour code).
	 */
	default void setCouleur(int couleurWL)
	{
		setSolidColor(fr.pcsoft.wdjava.ui.color.ColorHelper.toAndroidColor(couleurWL));
	}

	/**
	 * @return the background colour (the first colour of its gradient, if any)
	 */
	int getColor();

	/**
	 * @return the border line colour
	 */
	int getFillColor();

	int getBorderWidth();

	/**
	 * Sets the least height (pixels) of a view drawn with this frame as its background.
	 */
	void setMinimumHeight(int height);

	int getMinimumHeight();

	void setBorderWidth(int width);

	void setDashStyle(int style);

	int getLineStyle();

	void setColorFilter(ColorFilter colorFilter);

	/**
	 * Changes the border line colour; a frame without a line ignores it.
	 */
	default void setBorderColor(int color)
	{
	}

	/**
	 * @return true if the background is a gradient
	 */
	default boolean isDegrade()
	{
		return false;
	}

	/**
	 * @return 0 for a frame that only fills its background (no border line of its own), 1 otherwise
	 */
	default int getMode()
	{
		return 1;
	}
}
