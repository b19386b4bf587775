package fr.pcsoft.wdjava.ui.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Turns the image paths the controls name into drawables.
 * <p>
 * A path is first looked up among the project's associated files (registered with their design-time path and
 * their resource id by <code>WDProjet.ajouterFichierAssocie</code>) and the application's resources
 * ({@link ResourceLoader#getResourceId(String)}); else it is read as a file.
 * The lookup ignores case and the density part of a name (<code>@dpi160</code>, <code>@dpi1x</code>…), and
 * falls back on the file name alone when the folders differ. See {@link #findResourceId(String, Map)}.
 */
public final class DrawableResolver
{
	private static final Pattern DPI_PART = Pattern.compile("@DPI[0-9X]+");

	private static final DrawableResolver instance = new DrawableResolver();

	private DrawableResolver()
	{
	}

	public static DrawableResolver getInstance()
	{
		return instance;
	}

	/**
	 * Declares an image file that was just written (a capture). Paths are read from disk on each
	 * {@link #getDrawable(String)}: no image of the path is kept here, so there is nothing to drop.
	 */
	public void register(String path, int type, int options)
	{
	}

	/**
	 * Finds the resource registered for an image path.
	 * <p>
	 * In order, the first registration (in registration order) that matches: the whole path ignoring case;
	 * the whole path ignoring case and density part; the file name ignoring case; the file name ignoring case
	 * and density part.
	 * @param path image path as the control names it
	 * @param registrations registered paths and their resource ids, in registration order
	 * @return the resource id, or 0 if none matches
	 */
	public static int findResourceId(String path, Map<String, Integer> registrations)
	{
		if(path == null || path.isEmpty() || registrations == null)
			return 0;
		final String whole = path.toUpperCase(Locale.ROOT);
		final String name = fileName(whole);
		for(int level = 0; level < 4; level++)
		{
			final String wanted = level == 0 ? whole : level == 1 ? withoutDpi(whole) : level == 2 ? name : withoutDpi(name);
			for(Map.Entry<String, Integer> registration : registrations.entrySet())
			{
				String candidate = registration.getKey().toUpperCase(Locale.ROOT);
				if(level >= 2)
					candidate = fileName(candidate);
				if(level % 2 == 1)
					candidate = withoutDpi(candidate);
				if(candidate.equals(wanted))
					return registration.getValue();
			}
		}
		return 0;
	}

	private static String fileName(String path)
	{
		return path.substring(Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/')) + 1);
	}

	private static String withoutDpi(String path)
	{
		return DPI_PART.matcher(path).replaceAll("");
	}

	/**
	 * @return the resource of the image path (an associated file, else an application resource of that name), or 0
	 */
	public static int getResourceId(String path)
	{
		final int id = ResourceLoader.getResourceId(path);
		return id == -1 ? 0 : id;
	}

	private static Context getContext()
	{
		return WDApplicationManager.getInstance().getContext();
	}

	/**
	 * @return the drawable of an image path (an associated file or a file on disk), or null
	 */
	public static Drawable getDrawable(String path)
	{
		return getDrawable(path, null);
	}

	/**
	 * @return the drawable of an image path, a file on disk being decoded with the given options; or null
	 */
	public static Drawable getDrawable(String path, DecodeOptions options)
	{
		if(path == null || path.isEmpty())
			return null;
		Context context = getContext();
		int id = getResourceId(path);
		if(id != 0)
		{
			try
			{
				return context.getDrawable(id);
			}
			catch(Resources.NotFoundException e)
			{
				return null;
			}
		}
		Bitmap bitmap = decode(path, options, context);
		return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
	}

	public static DecodeOptions createOptions()
	{
		return new DecodeOptions();
	}

	/**
	 * @return options that decode at the image's own size, without density scaling
	 */
	public static DecodeOptions getDefaultOptions()
	{
		DecodeOptions options = new DecodeOptions();
		options.setScaled(false);
		return options;
	}

	/**
	 * Decodes an image file; a relative path is taken in the application's files folder.
	 * @return the bitmap, or null if the file does not exist or is not an image
	 */
	public static Bitmap decode(String path, DecodeOptions options, Context context)
	{
		File file = new File(path);
		if(!file.isAbsolute() && context != null)
			file = new File(context.getFilesDir(), path);
		if(!file.isFile())
			return null;
		if(options != null && options.hasTargetSize())
		{
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize(options);
		}
		return scale(BitmapFactory.decodeFile(file.getPath(), options), options);
	}

	public static Bitmap decode(byte[] bytes, DecodeOptions options)
	{
		if(bytes == null)
			return null;
		if(options != null && options.hasTargetSize())
		{
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize(options);
		}
		return scale(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), options);
	}

	public static Bitmap decode(InputStream stream, DecodeOptions options)
	{
		if(stream == null)
			return null;
		return scale(BitmapFactory.decodeStream(stream, null, options), options);
	}

	/**
	 * @return the bitmap of an image path (associated file, file or http(s) address), or null
	 */
	public static Bitmap loadBitmap(String path, DecodeOptions options) throws java.io.IOException
	{
		if(path.startsWith("http://") || path.startsWith("https://"))
		{
			try(InputStream stream = new java.net.URL(path).openStream())
			{
				return decode(stream, options);
			}
		}
		return loadBitmap(path, options, getContext());
	}

	/**
	 * @return the bitmap of an image path, files being taken relative to the given context
	 */
	public static Bitmap loadBitmap(String path, DecodeOptions options, Context context)
	{
		int id = getResourceId(path);
		if(id != 0)
			return scale(BitmapFactory.decodeResource(context.getResources(), id, options), options);
		return decode(path, options, context);
	}

	/**
	 * Largest power of two that keeps the decoded image at least as large as the target size.
	 */
	private static int sampleSize(DecodeOptions options)
	{
		int sample = 1;
		while(options.outWidth / (sample * 2) >= options.getTargetWidth() && options.outHeight / (sample * 2) >= options.getTargetHeight())
			sample *= 2;
		return sample;
	}

	private static Bitmap scale(Bitmap bitmap, DecodeOptions options)
	{
		if(bitmap == null || options == null || !options.hasTargetSize())
			return bitmap;
		int width = options.getTargetWidth();
		int height = options.getTargetHeight();
		if(options.isKeepRatio())
		{
			float ratio = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
			width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
			height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
		}
		if(width == bitmap.getWidth() && height == bitmap.getHeight())
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
