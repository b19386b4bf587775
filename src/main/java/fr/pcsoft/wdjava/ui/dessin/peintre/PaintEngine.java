package fr.pcsoft.wdjava.ui.dessin.peintre;

public interface PaintEngine {

	PaintState createPaint(double alpha, PaintStyle style, PaintColor color, ShaderSpec shaderSpec, float lineWidth);

	PaintEngine copy();

	boolean isEnabled();

	void setClip(ClipRegion clipRegion, int mode);

	void setState(EngineState state);

	EngineState getPaintState();

	boolean drawRect(double x, double y, double width, double height,
			double xRadius, double yRadius, ClipRegion clipRegion);

	boolean drawRoundRect(double left, double top,
			double width, double height, int cornerRadius,
			int borderSize, int shadowSize, ClipRegion clipRegion);

	boolean drawOval(double x, double y, double width,
			double height, ClipRegion clipRegion);

	boolean drawPoint(double x, double y, ClipRegion clipRegion);

	boolean drawText(double left, double top,
			String str, boolean adjustTextSize, ClipRegion clipRegion,int[] unitSizes);
	
	boolean drawLine(double left, double top, double right, double bottom,
			ClipRegion clipRegion);

	boolean applyAlpha(int x, double y);

	boolean paintPicture(Picture picture, double alpha);

	boolean paintPictureRect(Picture picture, double left, double top, double width,
			double height);

	void reset();

	void setAntiAlias(boolean value);

	void setFilter(boolean value);

	boolean fillRect(double fillColor, double operation,
			double tolerance, double rgbTolerance,ClipRegion clipRegion);

	boolean applyOperation(int left,int top, int operation);

	boolean drawPointArray(double[] point, boolean isSmooth,
			ClipRegion clipRegion);

	boolean applyRegion(int xi, int yi, int width, int height);

	boolean drawPicture(Picture dst, double left, double top, double w2, double h2);
	
	boolean isEmpty();
	
	boolean hasFlag(int flag);
	
	PaintShader createLinearGradient(double width,double left,int fillColor1,double right,double top,int fillColor2);
	
	PaintShader createBitmapShader(int repeatType, int firstElementRule);

	PaintShader createPatternShader(int repeatType, int firstElementRule);
	
	int NO_LIMIT				= -1;

	int MODE_ONE				= 1;
	int MODE_TWO				= 2;
	int MODE_THREE				= 3;

	PaintState select(int mode);
}
