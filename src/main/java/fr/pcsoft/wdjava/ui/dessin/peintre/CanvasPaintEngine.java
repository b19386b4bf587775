/*
 * Draws on a bitmap through an android.graphics.Canvas and one shared Paint. Each drawing runs in
 * draw(), which saves the canvas, clips it, draws and restores it, and returns false when there is
 * no canvas or the engine is disabled. A State loads colour, opacity, width, fill mode and shader
 * into the Paint when setState() or select() calls its begin().
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import fr.pcsoft.wdjava.ui.color.ColorItem;

/**
 * Moteur de dessin sur une image : android.graphics.Canvas sur un Bitmap, avec un pinceau (Paint) courant.
 */
class CanvasPaintEngine implements PaintEngine {

	final Bitmap bitmap;
	final Canvas canvas;
	/**
	 * Shared pen: State.begin() and PictureShader.applyShader() write into it.
	 */
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * When false, draw() and fillRect() return false without touching the pixels.
	 */
	private final boolean enabled;
	/**
	 * Current pen, null until setState() or select() gives one.
	 */
	private PaintState state = null;

	CanvasPaintEngine(Bitmap bitmap, boolean enabled) {
		this.bitmap = bitmap;
		this.canvas = bitmap != null ? new Canvas(bitmap) : null;
		this.enabled = enabled;
	}

	/** Pinceau : couleur, opacité, épaisseur et remplissage posés sur le Paint du moteur par begin(). */
	private final class State implements PaintState {
		double alpha;
		PaintStyle style;
		ColorItem color;
		PaintShader shader;
		float lineWidth;
		int mode = MODE_ONE;

		@Override public ColorItem getColor() { return color; }
		@Override public void setMode(int mode) { this.mode = mode; }
		@Override public int getMode() { return mode; }
		@Override public PaintShader getShader() { return shader; }
		@Override public PaintStyle getStyle() { return style; }
		@Override public double getAlphaValue() { return alpha; }

		@Override
		public PaintState copy() {
			State s = new State();
			s.alpha = alpha; s.style = style; s.color = color; s.lineWidth = lineWidth; s.mode = mode;
			// The shader is copied because reset() releases the state's shader, so each state owns
			// its own.
			s.shader = shader != null ? shader.copy() : null;
			return s;
		}

		@Override
		public void begin() {
			// Clears the previous state's shader, which would otherwise stay on the Paint.
			paint.setShader(null);
			paint.setColor(color != null ? color.getArgb() : Color.BLACK);
			paint.setStrokeWidth(lineWidth);
			paint.setStyle(mode == MODE_ONE ? Paint.Style.FILL : mode == MODE_TWO ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
			// An alpha in 0..1 scales the colour's own alpha, e.g. 255 × 0.5 = 127.5, rounded to
			// 128; other values such as -1 keep the colour's alpha.
			if (alpha >= 0 && alpha <= 1)
				paint.setAlpha((int) Math.round(paint.getAlpha() * alpha));
			// The shader comes last, so a PictureShader with its own alpha overrides the alpha
			// just set.
			if (shader != null)
				shader.applyShader();
		}

		@Override
		public void reset() {
			// Colour, alpha and width stay, and the Paint changes only at the next begin().
			if (shader != null)
				shader.release();
			shader = null;
			mode = MODE_ONE;
		}
	}

	/** Motif fait de l'image du moteur, répété sur la surface peinte. */
	private final class PictureShader extends BitmapShader implements PaintShader {
		private int alpha = -1;
		private final Shader.TileMode tileX;
		private final Shader.TileMode tileY;

		PictureShader(Shader.TileMode x, Shader.TileMode y) {
			super(bitmap, x, y);
			tileX = x;
			tileY = y;
		}

		@Override public void applyShader() { paint.setShader(this); if (alpha != -1) paint.setAlpha(alpha); }
		/**
		 * Any value but -1 (no alpha of its own) is clamped to 0..255: 300 gives 255, -5 gives 0.
		 */
		@Override public void setAlpha(int alpha) { this.alpha = alpha != -1 ? Math.min(Math.max(0, alpha), 255) : alpha; }
		@Override public int getAlpha() { return alpha; }
		@Override public PaintShader copy() { PictureShader s = new PictureShader(tileX, tileY); s.alpha = alpha; return s; }
		@Override public boolean isOpaque() { return !bitmap.hasAlpha() && alpha == -1; }
		@Override public void release() { }
	}

	@Override
	public PaintState createPaint(double alpha, PaintStyle style, ColorItem color, PaintShader shader, float lineWidth) {
		State s = new State();
		s.alpha = alpha; s.style = style; s.color = color; s.shader = shader; s.lineWidth = lineWidth;
		return s;
	}

	@Override
	public PaintEngine copy() {
		// The copy draws on the same bitmap through its own Canvas.
		CanvasPaintEngine e = new CanvasPaintEngine(bitmap, enabled);
		e.state = state != null ? state.copy() : null;
		return e;
	}

	@Override public boolean isEnabled() { return enabled; }

	@Override
	public void setClip(Region clipRegion, int mode) {
		// Drops every saved clip, then saves again so the next call can drop this one; a null
		// region or NO_LIMIT leaves the whole image.
		canvas.restoreToCount(1);
		canvas.save();
		if (clipRegion != null && mode != NO_LIMIT)
			canvas.clipPath(clipRegion.getBoundaryPath());
	}

	@Override
	public void setState(PaintState state) {
		this.state = state;
		if (state != null)
			state.begin();
	}

	@Override public PaintState getPaintState() { return state; }

	// Dessine dans la région de découpage donnée (toute l'image sans région)
	private boolean draw(Region clip, Runnable drawing) {
		if (canvas == null || !enabled)
			return false;
		// Restoring to n keeps this drawing's clip off the next drawing.
		int n = canvas.save();
		if (clip != null)
			canvas.clipPath(clip.getBoundaryPath());
		drawing.run();
		canvas.restoreToCount(n);
		return true;
	}

	@Override
	public boolean drawRect(double x, double y, double width, double height, double xRadius, double yRadius, Region clipRegion) {
		// (10, 20, 30, 40) gives the edges 10,20 to 40,60; radii of 0 give square corners.
		final RectF r = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
		return draw(clipRegion, () -> canvas.drawRoundRect(r, (float) xRadius, (float) yRadius, paint));
	}

	@Override
	public boolean drawRoundRect(double left, double top, double width, double height, int cornerRadius, int borderSize, int shadowSize, Region clipRegion) {
		final RectF r = new RectF((float) left, (float) top, (float) (left + width), (float) (top + height));
		return draw(clipRegion, () -> {
			// Border width and shadow hold for this drawing only and are undone after it.
			float w = paint.getStrokeWidth();
			if (borderSize > 0)
				paint.setStrokeWidth(borderSize);
			if (shadowSize > 0)
				paint.setShadowLayer(shadowSize, shadowSize, shadowSize, Color.GRAY);
			canvas.drawRoundRect(r, cornerRadius, cornerRadius, paint);
			paint.clearShadowLayer();
			paint.setStrokeWidth(w);
		});
	}

	@Override
	public boolean drawOval(double x, double y, double width, double height, Region clipRegion) {
		final RectF r = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
		return draw(clipRegion, () -> canvas.drawOval(r, paint));
	}

	@Override
	public boolean drawPoint(double x, double y, Region clipRegion) {
		return draw(clipRegion, () -> canvas.drawPoint((float) x, (float) y, paint));
	}

	@Override
	public boolean drawText(double left, double top, String str, boolean adjustTextSize, Region clipRegion, int[] unitSizes) {
		final Paint.FontMetrics fm = paint.getFontMetrics();
		// Width and height, rounded up, are given even if nothing is drawn; an ascent of -12 and a
		// descent of 3 give a height of 15.
		if (unitSizes != null && unitSizes.length >= 2) {
			unitSizes[0] = (int) Math.ceil(paint.measureText(str));
			unitSizes[1] = (int) Math.ceil(fm.descent - fm.ascent);
		}
		// drawText takes the baseline, not the top: with top 10 and ascent -12 the baseline is 22.
		return draw(clipRegion, () -> canvas.drawText(str, (float) left, (float) (top - fm.ascent), paint));
	}

	@Override
	public boolean drawLine(double left, double top, double right, double bottom, Region clipRegion) {
		return draw(clipRegion, () -> canvas.drawLine((float) left, (float) top, (float) right, (float) bottom, paint));
	}

	@Override
	public boolean applyAlpha(int x, double y) {
		// DST_IN scales each pixel's alpha by x/255, with x clamped to 0..255: 128 about halves
		// it, 0 clears the image.
		return draw(null, () -> canvas.drawColor(Color.argb(Math.min(Math.max(0, x), 255), 0, 0, 0), PorterDuff.Mode.DST_IN));
	}

	private static Bitmap bitmapOf(Picture picture) {
		// Pictures whose getBitmap() is not an android Bitmap, and null, yield false.
		return picture != null && picture.getBitmap() instanceof Bitmap ? (Bitmap) picture.getBitmap() : null;
	}

	@Override
	public boolean paintPicture(Picture picture, double alpha) {
		final Bitmap b = bitmapOf(picture);
		if (b == null)
			return false;
		// A Paint of its own, so the engine's pen is untouched; an alpha of 127.6 gives 127.
		final Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		p.setAlpha(Math.min(Math.max(0, (int) alpha), 255));
		return draw(null, () -> canvas.drawBitmap(b, 0, 0, p));
	}

	@Override
	public boolean paintPictureRect(Picture picture, double left, double top, double width, double height) {
		final Bitmap b = bitmapOf(picture);
		if (b == null)
			return false;
		final RectF r = new RectF((float) left, (float) top, (float) (left + width), (float) (top + height));
		return draw(null, () -> canvas.drawBitmap(b, null, r, paint));
	}

	@Override
	public void reset() {
		paint.reset();
		// paint.reset() also clears the anti-alias flag the constructor set.
		paint.setAntiAlias(true);
		state = null;
	}

	@Override public void setAntiAlias(boolean value) { paint.setAntiAlias(value); }

	@Override public void setFilter(boolean value) { paint.setFilterBitmap(value); }

	/** Remplit (pot de peinture) la zone de la couleur du point (x, y) avec la couleur rgb, arrêtée aussi par colorLimit (-1 : aucune). */
	@Override
	public boolean fillRect(double x, double y, double rgb, double colorLimit, Region clipRegion) {
		if (bitmap == null || !enabled || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight())
			return false;
		// Going through long keeps the low 32 bits: 4294967295.0 becomes -1, where a direct int
		// cast would give Integer.MAX_VALUE.
		new FloodFillTask(this, bitmap, (int) x, (int) y, (int) (long) rgb, (int) (long) colorLimit).run();
		return true;
	}

	@Override
	public boolean applyOperation(int left, int top, int operation) {
		// top is the index of a PorterDuff.Mode in declaration order, and left is the ARGB colour
		// drawn over the whole image with it.
		final PorterDuff.Mode[] modes = PorterDuff.Mode.values();
		if (top < 0 || top >= modes.length)
			return false;
		return draw(null, () -> canvas.drawColor(left, modes[top]));
	}

	@Override
	public boolean drawPointArray(double[] point, boolean isSmooth, Region clipRegion) {
		// point holds x, y pairs, and at least two points are needed.
		if (point == null || point.length < 4)
			return false;
		final Path path = new Path();
		path.moveTo((float) point[0], (float) point[1]);
		for (int i = 2; i + 1 < point.length; i += 2) {
			// When smooth, two pairs make a quadratic curve (control point, then end point), and a
			// lone last pair becomes a line. With 8 values: move to pair 0, curve via pair 1 to
			// pair 2, then line to pair 3.
			if (isSmooth && i + 3 < point.length) {
				path.quadTo((float) point[i], (float) point[i + 1], (float) point[i + 2], (float) point[i + 3]);
				i += 2;
			} else {
				path.lineTo((float) point[i], (float) point[i + 1]);
			}
		}
		return draw(clipRegion, () -> canvas.drawPath(path, paint));
	}

	@Override
	public boolean applyRegion(int xi, int yi, int width, int height) {
		if (canvas == null)
			return false;
		// The clip is set outside draw()'s save, so it stays for later drawings; the result is
		// true when the clip is not empty.
		return canvas.clipRect(new Rect(xi, yi, xi + width, yi + height));
	}

	@Override
	public boolean drawPicture(Picture picture, double left, double top, double width, double height) {
		return paintPictureRect(picture, left, top, width, height);
	}

	@Override
	public boolean isEmpty() {
		return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
	}

	/** Indicateurs du pinceau (Paint.ANTI_ALIAS_FLAG, Paint.FILTER_BITMAP_FLAG...). */
	@Override public boolean hasFlag(int flag) { return (paint.getFlags() & flag) == flag; }

	@Override
	public PaintShader createLinearGradient(double x0, double y0, int color0, double x1, double y1, int color1) {
		return new LinearGradientShader(this, (float) x0, (float) y0, (float) x1, (float) y1, color0, color1, Shader.TileMode.CLAMP);
	}

	private static Shader.TileMode tileMode(int repeatType) {
		// MODE_TWO mirrors, MODE_THREE clamps, and any other value repeats.
		return repeatType == MODE_TWO ? Shader.TileMode.MIRROR : repeatType == MODE_THREE ? Shader.TileMode.CLAMP : Shader.TileMode.REPEAT;
	}

	@Override
	public PaintShader createBitmapShader(int repeatType, int firstElementRule) {
		// repeatType tiles horizontally and firstElementRule vertically.
		return new PictureShader(tileMode(repeatType), tileMode(firstElementRule));
	}

	@Override
	public PaintShader createPatternShader(int repeatType, int firstElementRule) {
		return createBitmapShader(repeatType, firstElementRule);
	}

	@Override
	public PaintState select(int mode) {
		// Default pen: full opacity, no colour (so black), no shader, width 1.
		if (state == null)
			state = createPaint(1, null, null, null, 1);
		state.setMode(mode);
		state.begin();
		return state;
	}
}
