package fr.pcsoft.wdjava.core.resources;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.ui.font.AssetTypeface;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Accès aux ressources de l'application par leur nom : fichiers associés déclarés par le projet
 * ({@link ResourceRegistry}), ressources Android de l'application (drawable, raw, anim, string...), assets
 * et polices personnalisées.
 */
public final class ResourceLoader
{
	/**
	 * Types de ressources Android cherchés, dans l'ordre, pour un nom.
	 */
	private static final String[] RESOURCE_TYPES = { "drawable", "raw", "mipmap", "anim", "animator", "xml", "string" };

	private ResourceLoader()
	{
	}

	private static Context getContext()
	{
		return WDApplicationManager.getInstance().getContext();
	}

	/**
	 * Nom d'entrée Android d'un nom de fichier : nom sans répertoire ni extension, en minuscules, les
	 * caractères interdits remplacés par '_'.
	 */
	private static String toEntryName(String name)
	{
		String entry = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		final int dot = entry.indexOf('.');
		if (dot > 0)
		{
			entry = entry.substring(0, dot);
		}
		return entry.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
	}

	/**
	 * @return l'identifiant de la ressource du nom (fichier associé, puis ressource de l'application), -1 s'il n'y en a pas.
	 */
	public static int getResourceId(String name)
	{
		if (name == null || name.length() == 0)
		{
			return -1;
		}
		final int registered = DrawableResolver.findResourceId(name, ResourceRegistry.getAssociatedFiles());
		if (registered != 0)
		{
			return registered;
		}
		final Context context = getContext();
		final String entry = toEntryName(name);
		for (String type : RESOURCE_TYPES)
		{
			final int id = context.getResources().getIdentifier(entry, type, context.getPackageName());
			if (id != 0)
			{
				return id;
			}
		}
		return -1;
	}

	/**
	 * @see #getResourceId(String)
	 */
	public static int getIdRessource(String name)
	{
		return getResourceId(name);
	}

	/**
	 * @return le drawable de la ressource du nom, null s'il n'y en a pas.
	 */
	public static Drawable getDrawable(String name)
	{
		final int id = getResourceId(name);
		if (id == -1)
		{
			return null;
		}
		try
		{
			return getContext().getDrawable(id);
		}
		catch (Resources.NotFoundException e)
		{
			return null;
		}
	}

	/**
	 * @see #getDrawable(String)
	 */
	public static Drawable loadDrawable(String name)
	{
		return getDrawable(name);
	}

	/**
	 * @return le texte de la ressource chaîne du nom, "" s'il n'y en a pas.
	 */
	public static String getString(String name)
	{
		final Context context = getContext();
		final int id = name != null ? context.getResources().getIdentifier(toEntryName(name), "string", context.getPackageName()) : 0;
		return id != 0 ? context.getString(id) : "";
	}

	/**
	 * @return l'URI de la ressource du nom, ou du fichier du chemin s'il existe ; null sinon.
	 */
	public static Uri getUri(String name)
	{
		final int id = getResourceId(name);
		if (id != -1)
		{
			final Resources resources = getContext().getResources();
			return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE).authority(resources.getResourcePackageName(id))
				.appendPath(resources.getResourceTypeName(id)).appendPath(resources.getResourceEntryName(id)).build();
		}
		final File file = PathResolver.resolve(name);
		return file.exists() ? Uri.fromFile(file) : null;
	}

	/**
	 * Ouvre le contenu d'une ressource brute.
	 */
	public static InputStream openResource(int id)
	{
		return getContext().getResources().openRawResource(id);
	}

	/**
	 * @see #openResource(int)
	 */
	public static InputStream ouvrir(int id)
	{
		return openResource(id);
	}

	/**
	 * Ouvre le contenu du nom : asset, puis ressource de l'application.
	 * @return le flux, null si le nom ne désigne ni un asset ni une ressource.
	 */
	public static InputStream openStream(String name)
	{
		return openStream(name, false);
	}

	/**
	 * Ouvre le contenu du nom : asset, puis ressource de l'application, puis (si searchFiles) fichier du chemin.
	 * @return le flux, null si rien ne correspond.
	 */
	public static InputStream openStream(String name, boolean searchFiles)
	{
		if (name == null || name.length() == 0)
		{
			return null;
		}
		try
		{
			return getContext().getAssets().open(name.startsWith("/") ? name.substring(1) : name);
		}
		catch (IOException e)
		{
			// Pas un asset
		}
		final int id = getResourceId(name);
		if (id != -1)
		{
			try
			{
				return openResource(id);
			}
			catch (Resources.NotFoundException e)
			{
				// Pas une ressource brute
			}
		}
		if (searchFiles)
		{
			final File file = PathResolver.resolve(name);
			if (file.isFile())
			{
				try
				{
					return new FileInputStream(file);
				}
				catch (IOException e)
				{
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Cherche une police personnalisée déclarée par le projet.
	 * @param name nom de la police (sans tenir compte de la casse)
	 * @param style style cherché (AssetTypeface.BOLD_FLAG)
	 * @param exactStyle true pour n'accepter qu'une police du style cherché ; sinon, à défaut, une police du même nom
	 * @return la police, null s'il n'y en a pas.
	 */
	public static AssetTypeface findFont(String name, int style, boolean exactStyle)
	{
		AssetTypeface sameName = null;
		final boolean bold = (style & AssetTypeface.BOLD_FLAG) != 0;
		for (AssetTypeface font : ResourceRegistry.getCustomFonts())
		{
			if (font.getName().equalsIgnoreCase(name))
			{
				if (font.isBold() == bold)
				{
					return font;
				}
				if (sameName == null)
				{
					sameName = font;
				}
			}
		}
		return exactStyle ? null : sameName;
	}
}
