package fr.pcsoft.wdjava.core.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.exception.LaunchException;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathResolver;

import java.io.File;
import java.util.ArrayList;

/**
 * Échanges avec les autres applications de l'appareil : ouverture d'une URL, partage de textes et de
 * fichiers, lancement d'une application, fiche d'une application dans le magasin d'applications, URI de
 * contenu d'un fichier de l'application.
 */
public final class WDAppUtils
{
	private WDAppUtils()
	{
	}

	private static Context getContext()
	{
		return WDApplicationManager.getInstance().getContext();
	}

	private static void start(Intent intent)
	{
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	/**
	 * @return l'URI de contenu du fichier, partageable avec les autres applications (fournisseur de
	 *         fichiers de l'application, d'autorité "nom du package.fileprovider") ; l'URI du fichier si
	 *         l'application ne déclare pas ce fournisseur.
	 */
	public static Uri getUriForFile(File file)
	{
		final Context context = getContext();
		try
		{
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		catch (IllegalArgumentException e)
		{
			return Uri.fromFile(file);
		}
	}

	/**
	 * Ouvre l'URL dans l'application qui la prend en charge (navigateur...).
	 * @throws WDCoreException si aucune application ne prend l'URL en charge
	 */
	public static void openUrl(String url) throws WDCoreException
	{
		try
		{
			start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		catch (ActivityNotFoundException e)
		{
			throw new WDCoreException(e.getMessage());
		}
	}

	/**
	 * Propose le partage des éléments : un élément qui désigne un fichier existant est partagé comme
	 * fichier, les autres comme texte (une ligne par élément).
	 * @throws FileException si aucune application ne peut recevoir le partage
	 */
	public static void share(WDObjet... elements) throws FileException
	{
		final StringBuilder text = new StringBuilder();
		final ArrayList<Uri> files = new ArrayList<Uri>();
		for (WDObjet element : elements)
		{
			final String value = element.getString();
			final File file = value.length() > 0 ? PathResolver.resolve(value) : null;
			if (file != null && file.isFile())
			{
				files.add(getUriForFile(file));
			}
			else
			{
				if (text.length() > 0)
				{
					text.append('\n');
				}
				text.append(value);
			}
		}
		final Intent intent = new Intent(files.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
		intent.setType(files.isEmpty() ? "text/plain" : "*/*");
		if (text.length() > 0)
		{
			intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		}
		if (files.size() == 1)
		{
			intent.putExtra(Intent.EXTRA_STREAM, files.get(0));
		}
		else if (files.size() > 1)
		{
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
		}
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try
		{
			start(Intent.createChooser(intent, null));
		}
		catch (ActivityNotFoundException e)
		{
			throw new FileException(e.getMessage());
		}
	}

	/**
	 * Lance une application : par son nom de package, ou par une URI que l'application prend en charge.
	 * @throws LaunchException si aucune application ne correspond
	 */
	public static void launchApp(String source) throws LaunchException
	{
		Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(source);
		if (intent == null)
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(source));
		}
		try
		{
			start(intent);
		}
		catch (ActivityNotFoundException e)
		{
			throw new LaunchException(e.getMessage(), false);
		}
	}

	/**
	 * Affiche la fiche de l'application (nom de package) dans le magasin d'applications.
	 */
	public static void openAppSheet(String packageName)
	{
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
