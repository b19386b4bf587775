package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Helpers on bitmaps and drawables: rendering a drawable, tinting, rotating.
 */
public final class BitmapHelper
{
	private BitmapHelper()
	{
	}

	/**
	 * Draws a one-line text in a rectangle, inside a padding: horizontal alignment 0 left, 1 centred, 2 right;
	 * vertical alignment 0 top, 1 centred, 2 bottom. With clip, what overflows the rectangle is not drawn.
	 */
	public static void drawText(Canvas canvas, String text, android.graphics.Rect rect, int padding, int horizontalAlignment,
		int verticalAlignment, android.graphics.Paint paint, boolean clip)
	{
		if(text == null || text.isEmpty())
		{
			return;
		}
		final float width = paint.measureText(text);
		final android.graphics.Paint.FontMetrics metrics = paint.getFontMetrics();
		final float height = metrics.descent - metrics.ascent;
		final float left = rect.left + padding;
		final float top = rect.top + padding;
		final float innerWidth = rect.width() - 2 * padding;
		final float innerHeight = rect.height() - 2 * padding;
		final float x = horizontalAlignment == 1 ? left + (innerWidth - width) / 2 : horizontalAlignment == 2 ? left + innerWidth - width : left;
		final float y = (verticalAlignment == 1 ? top + (innerHeight - height) / 2 : verticalAlignment == 2 ? top + innerHeight - height : top) - metrics.ascent;
		if(!clip)
		{
			canvas.drawText(text, x, y, paint);
			return;
		}
		final int saved = canvas.save();
		try
		{
			canvas.clipRect(rect);
			canvas.drawText(text, x, y, paint);
		}
		finally
		{
			canvas.restoreToCount(saved);
		}
	}

	/** Parts of {@link #getImageInfo(String, int)}: image format, width, height. */
	public static final int INFO_FORMAT = 1;
	public static final int INFO_WIDTH = 2;
	public static final int INFO_HEIGHT = 4;

	/**
	 * Reads the header of an image (an application resource of that name, else a file) without decoding
	 * its pixels.
	 *
	 * @param path image resource name or file path
	 * @param parts sum of INFO_FORMAT, INFO_WIDTH and INFO_HEIGHT
	 * @return the parts asked for, separated by tabs: format (png, jpeg…), width and height in pixels; "" if
	 * the image cannot be read
	 */
	public static String getImageInfo(String path, int parts)
	{
		final android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		final int id = fr.pcsoft.wdjava.ui.image.DrawableResolver.getResourceId(path);
		if(id != 0)
		{
			android.graphics.BitmapFactory.decodeResource(
				fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContext().getResources(), id, options);
		}
		else
		{
			java.io.File file = new java.io.File(path);
			if(!file.isFile())
				return "";
			android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
		}
		if(options.outWidth <= 0 || options.outHeight <= 0)
			return "";
		final java.util.List<String> info = new java.util.ArrayList<String>();
		if((parts & INFO_FORMAT) != 0)
		{
			String format = options.outMimeType != null ? options.outMimeType : "";
			info.add(format.startsWith("image/") ? format.substring(6) : format);
		}
		if((parts & INFO_WIDTH) != 0)
			info.add(String.valueOf(options.outWidth));
		if((parts & INFO_HEIGHT) != 0)
			info.add(String.valueOf(options.outHeight));
		return android.text.TextUtils.join("\t", info);
	}

	/** Options of {@link #measureText(android.view.View, String, int)}. */
	public static final int MESURE_LARGEUR = 1;
	public static final int MESURE_HAUTEUR = 2;
	public static final int MESURE_LARGEUR_VUE = 4;

	/**
	 * Measures a text as the view would draw it (with its font when it shows text).
	 * @param options MESURE_LARGEUR and/or MESURE_HAUTEUR, plus MESURE_LARGEUR_VUE to wrap the text in the
	 *        view's width
	 * @return the size of the text, in pixels
	 */
	public static android.util.Size measureText(android.view.View view, String texte, int options)
	{
		final android.text.TextPaint paint = view instanceof android.widget.TextView ? new android.text.TextPaint(((android.widget.TextView) view).getPaint()) : new android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);
		if(texte == null)
			texte = "";
		int largeur = (int) Math.ceil(android.text.Layout.getDesiredWidth(texte, paint));
		if((options & MESURE_LARGEUR_VUE) != 0 && view != null && view.getWidth() > 0)
			largeur = Math.min(largeur, Math.max(1, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()));
		final android.text.StaticLayout mise = android.text.StaticLayout.Builder.obtain(texte, 0, texte.length(), paint, Math.max(1, largeur)).setIncludePad(false).build();
		int largeurTexte = 0;
		for(int i = 0; i < mise.getLineCount(); i++)
			largeurTexte = Math.max(largeurTexte, (int) Math.ceil(mise.getLineWidth(i)));
		return new android.util.Size((options & MESURE_LARGEUR) != 0 || (options & MESURE_HAUTEUR) == 0 ? largeurTexte : 0, (options & MESURE_HAUTEUR) != 0 || (options & MESURE_LARGEUR) == 0 ? mise.getHeight() : 0);
	}

	/**
	 * Draws a drawable in a new bitmap of the given size.
	 */
	public static Bitmap toBitmap(Drawable drawable, int width, int height)
	{
		width = Math.max(1, width);
		height = Math.max(1, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		final android.graphics.Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		return bitmap;
	}

	/**
	 * Paints the drawable's opaque pixels in the given ARGB colour.
	 */
	public static void tint(Drawable drawable, int color)
	{
		if(drawable != null)
			drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Rotates a bitmap around its centre.
	 * @param angle angle in degrees, clockwise
	 * @param width width of the result, or Integer.MIN_VALUE for the width of the rotated image
	 * @param height height of the result, or Integer.MIN_VALUE for the height of the rotated image
	 * @param filtre non-zero to smooth the result
	 * @return the rotated bitmap (the source itself if nothing changes)
	 */
	public static Bitmap rotate(Bitmap source, int angle, int width, int height, int filtre)
	{
		final boolean sizeGiven = width != Integer.MIN_VALUE || height != Integer.MIN_VALUE;
		if(angle % 360 == 0 && !sizeGiven)
			return source;
		Matrix matrix = new Matrix();
		matrix.setRotate(angle, source.getWidth() / 2f, source.getHeight() / 2f);
		RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
		matrix.mapRect(bounds);
		final int resultWidth = width != Integer.MIN_VALUE ? width : Math.round(bounds.width());
		final int resultHeight = height != Integer.MIN_VALUE ? height : Math.round(bounds.height());
		matrix.postTranslate(-bounds.left, -bounds.top);
		matrix.postScale(resultWidth / bounds.width(), resultHeight / bounds.height());
		Bitmap result = Bitmap.createBitmap(Math.max(1, resultWidth), Math.max(1, resultHeight), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		android.graphics.Paint paint = new android.graphics.Paint();
		paint.setFilterBitmap(filtre != 0);
		paint.setAntiAlias(filtre != 0);
		canvas.drawBitmap(source, matrix, paint);
		return result;
	}

	/**
	 * Flips a bitmap.
	 * @param sens 1: top to bottom, 2: left to right, 3: both
	 * @return the flipped bitmap (the source itself for any other value)
	 */
	public static Bitmap flip(Bitmap source, int sens)
	{
		if(sens < 1 || sens > 3)
			return source;
		Matrix matrix = new Matrix();
		matrix.setScale((sens & 2) != 0 ? -1 : 1, (sens & 1) != 0 ? -1 : 1);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
	}

	/**
	 * Readies a drawable to be shown alone: a drawable without bounds gets its own size.
	 * @return the drawable (null stays null)
	 */
	public static Drawable prepareDrawable(Drawable drawable)
	{
		if(drawable != null && drawable.getBounds().isEmpty())
			drawable.setBounds(0, 0, Math.max(0, drawable.getIntrinsicWidth()), Math.max(0, drawable.getIntrinsicHeight()));
		return drawable;
	}

	/**
	 * @return the drawables drawn one over the other, the first at the bottom (the null ones are left out)
	 */
	public static Drawable combiner(Drawable[] couches)
	{
		final java.util.List<Drawable> presentes = new java.util.ArrayList<Drawable>();
		for(Drawable d : couches)
			if(d != null)
				presentes.add(d);
		return new android.graphics.drawable.LayerDrawable(presentes.toArray(new Drawable[0]));
	}

	/** Directions of {@link #drawArrow}. */
	public static final int FLECHE_HAUT = 0;
	public static final int FLECHE_DROITE = 1;
	public static final int FLECHE_BAS = 2;
	public static final int FLECHE_GAUCHE = 3;

	/**
	 * Draws a filled arrow head (a triangle) in the square of the given side.
	 * @param direction {@link #FLECHE_HAUT}, {@link #FLECHE_DROITE}, {@link #FLECHE_BAS} or {@link #FLECHE_GAUCHE}
	 * @param color Android colour
	 */
	public static void drawArrow(android.graphics.Canvas canvas, int left, int top, int size, int direction, int color, android.graphics.Paint paint)
	{
		final float l = left, t = top, r = left + size, b = top + size, mx = left + size / 2f, my = top + size / 2f;
		final android.graphics.Path path = new android.graphics.Path();
		switch(direction)
		{
			case FLECHE_HAUT:
				path.moveTo(l, my + size / 4f); path.lineTo(r, my + size / 4f); path.lineTo(mx, my - size / 4f);
				break;
			case FLECHE_DROITE:
				path.moveTo(mx - size / 4f, t); path.lineTo(mx - size / 4f, b); path.lineTo(mx + size / 4f, my);
				break;
			case FLECHE_GAUCHE:
				path.moveTo(mx + size / 4f, t); path.lineTo(mx + size / 4f, b); path.lineTo(mx - size / 4f, my);
				break;
			default:
				path.moveTo(l, my - size / 4f); path.lineTo(r, my - size / 4f); path.lineTo(mx, my + size / 4f);
		}
		path.close();
		paint.setColor(color);
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setAntiAlias(true);
		canvas.drawPath(path, paint);
	}
}
