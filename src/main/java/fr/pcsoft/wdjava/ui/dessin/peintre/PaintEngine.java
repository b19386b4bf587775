/*
 * Drawing contract that CanvasPaintEngine implements and BitmapImage obtains through createEngine
 * to paint pictures, apply operations and apply alpha. Draw methods take an optional clip region
 * and report success as a boolean. The current PaintState is set, read, or selected by mode, and
 * the engine creates shaders for gradients, bitmaps and patterns that can be passed to
 * createPaint.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Region;

import fr.pcsoft.wdjava.ui.color.ColorItem;

public interface PaintEngine {

	PaintState createPaint(double alpha, PaintStyle style, ColorItem color, PaintShader shaderSpec, float lineWidth);

	PaintEngine copy();

	boolean isEnabled();

	void setClip(Region clipRegion, int mode);

	void setState(PaintState state);

	PaintState getPaintState();

	boolean drawRect(double x, double y, double width, double height,
			double xRadius, double yRadius, Region clipRegion);

	boolean drawRoundRect(double left, double top,
			double width, double height, int cornerRadius,
			int borderSize, int shadowSize, Region clipRegion);

	boolean drawOval(double x, double y, double width,
			double height, Region clipRegion);

	boolean drawPoint(double x, double y, Region clipRegion);

	boolean drawText(double left, double top,
			String str, boolean adjustTextSize, Region clipRegion,int[] unitSizes);
	
	boolean drawLine(double left, double top, double right, double bottom,
			Region clipRegion);

	/**
	 * BitmapImage.applyValue forwards its int and double here unchanged.
	 */
	boolean applyAlpha(int x, double y);

	boolean paintPicture(Picture picture, double alpha);

	boolean paintPictureRect(Picture picture, double left, double top, double width,
			double height);

	void reset();

	void setAntiAlias(boolean value);

	void setFilter(boolean value);

	boolean fillRect(double fillColor, double operation,
			double tolerance, double rgbTolerance,Region clipRegion);

	/**
	 * BitmapImage.applyOperation forwards its three ints here unchanged.
	 */
	boolean applyOperation(int left,int top, int operation);

	boolean drawPointArray(double[] point, boolean isSmooth,
			Region clipRegion);

	boolean applyRegion(int xi, int yi, int width, int height);

	boolean drawPicture(Picture picture, double left, double top, double width, double height);
	
	boolean isEmpty();
	
	boolean hasFlag(int flag);
	
	PaintShader createLinearGradient(double x0,double y0,int color0,double x1,double y1,int color1);
	
	PaintShader createBitmapShader(int repeatType, int firstElementRule);

	PaintShader createPatternShader(int repeatType, int firstElementRule);
	
	int NO_LIMIT				= -1;

	int MODE_ONE				= 1;
	int MODE_TWO				= 2;
	int MODE_THREE				= 3;

	PaintState select(int mode);
}
