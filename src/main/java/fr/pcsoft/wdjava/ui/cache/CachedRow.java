package fr.pcsoft.wdjava.ui.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * One row of a {@link RowCache}: the picture of a row of a repeated zone drawn once into a bitmap, with the
 * drawables preloaded for its image fields (by field name) and the area of the cell being edited, which the
 * picture leaves out.
 */
public class CachedRow
{
	final RowCache cache;
	private Bitmap bitmap = null;
	private boolean ready = false;
	private boolean loading = false;
	private int largeur = 0;
	private int hauteur = 0;
	private Rect editorBounds = null;
	private HashMap<String, Drawable> drawables = null;
	private LinkedList<Object> tasks = null;

	CachedRow(RowCache cache)
	{
		this.cache = cache;
	}

	/**
	 * The row now stands for a (maybe other) row of the zone: its picture must be drawn again.
	 */
	final void activate()
	{
		ready = false;
		editorBounds = null;
		drawables = null;
	}

	/**
	 * The row left the cache: its picture and preloaded drawables are freed.
	 */
	final void deactivate()
	{
		release();
	}

	/**
	 * Size of the picture; a new size makes the picture be drawn again.
	 */
	public final void setSize(int largeur, int hauteur)
	{
		if(largeur != this.largeur || hauteur != this.hauteur)
		{
			this.largeur = largeur;
			this.hauteur = hauteur;
			ready = false;
			if(bitmap != null && (bitmap.getWidth() != largeur || bitmap.getHeight() != hauteur))
			{
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	/**
	 * Draws the view into the row's picture.
	 */
	public final void render(View vue)
	{
		if(largeur <= 0 || hauteur <= 0)
			return;
		if(bitmap == null)
		{
			final BitmapCreateTask creation = new BitmapCreateTask(this, largeur, hauteur);
			creation.run();
			try
			{
				bitmap = creation.getResult();
			}
			catch(Exception e)
			{
				bitmap = null;
			}
			if(bitmap == null)
				return;
		}
		bitmap.eraseColor(0);
		final Canvas canvas = new Canvas(bitmap);
		if(editorBounds != null)
			canvas.clipOutRect(editorBounds);
		vue.draw(canvas);
		ready = true;
	}

	/**
	 * @return true once the picture is drawn and still stands for the row
	 */
	public final boolean isReady()
	{
		return ready && bitmap != null && !loading;
	}

	/**
	 * @return true when the row has a picture that may be shown
	 */
	public final boolean isValid()
	{
		return bitmap != null && !bitmap.isRecycled() && ready;
	}

	public final Bitmap getBitmap()
	{
		return bitmap;
	}

	/**
	 * The row changed: its picture is drawn again at the next display.
	 */
	public final void invalidate()
	{
		ready = false;
	}

	/**
	 * @param bounds area of the cell being edited, left out of the picture
	 */
	public final void setEditorBounds(Rect bounds)
	{
		editorBounds = new Rect(bounds);
		ready = false;
	}

	public final void clearEditorBounds()
	{
		if(editorBounds != null)
		{
			editorBounds = null;
			ready = false;
		}
	}

	public final void release()
	{
		ready = false;
		loading = false;
		editorBounds = null;
		drawables = null;
		if(tasks != null)
			tasks.clear();
		if(bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
	}

	static HashMap<String, Drawable> getCache(CachedRow row)
	{
		return row.drawables;
	}

	static void setCache(CachedRow row, HashMap<String, Drawable> drawables)
	{
		row.drawables = drawables;
	}

	/**
	 * @param loading true while drawables of the row are being loaded: the picture is not ready until then
	 */
	static void setLoading(CachedRow row, boolean loading)
	{
		row.loading = loading;
	}

	static void removeTask(CachedRow row, Object task)
	{
		if(row.tasks != null)
			row.tasks.remove(task);
	}
}
