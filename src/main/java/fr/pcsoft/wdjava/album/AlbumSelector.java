package fr.pcsoft.wdjava.album;

import android.net.Uri;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.media.CodedResult;
import fr.pcsoft.wdjava.uri.UriManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Choix d'une image de l'album (albumSelecteur), dans le sélecteur de documents filtré sur les images : l'image
 * choisie est rendue sous la forme de son URI (mode 1) ou d'une copie dans un fichier de l'application.
 */
public final class AlbumSelector
{
	/** Modes de retour. */
	public static final int RETOUR_URI = 1;
	public static final int RETOUR_FICHIER = 2;

	private static final String FILTRE = "image/*";

	private AlbumSelector()
	{
	}

	/** Choix en attendant la réponse : l'URI ou le chemin de la copie de l'image choisie ("" si aucune). */
	public static String select(int mode) throws CodedResult
	{
		verifierMode(mode);
		Uri uri;
		try
		{
			uri = UriManager.select(null, FILTRE);
		}
		catch (WDException e)
		{
			throw new CodedResult(e.getMessage(), e.getDetails());
		}
		if (uri == null)
			return "";
		return mode == RETOUR_URI ? uri.toString() : copier(uri);
	}

	/** Choix avec une procédure de rappel qui reçoit le résultat et l'image choisie. */
	public static void select(int mode, WDMarker rappel) throws CodedResult
	{
		verifierMode(mode);
		WDCallback callback = WDCallback.resolveCallbackBool(rappel, -1, true);
		try
		{
			UriManager.select(callback, FILTRE);
		}
		catch (WDException e)
		{
			throw new CodedResult(e.getMessage(), e.getDetails());
		}
	}

	private static void verifierMode(int mode) throws CodedResult
	{
		if (mode != RETOUR_URI && mode != RETOUR_FICHIER)
		{
			throw new CodedResult(MessageFormatter.format("Invalid return mode: %1.", String.valueOf(mode)));
		}
	}

	private static String copier(Uri uri) throws CodedResult
	{
		File dossier = WDApplicationManager.getInstance().getContext().getCacheDir();
		String nom = uri.getLastPathSegment();
		File cible = new File(dossier, "album_" + (nom != null ? nom.replaceAll("[^A-Za-z0-9._-]", "_") : String.valueOf(System.currentTimeMillis())));
		try
		{
			InputStream in = WDApplicationManager.getInstance().getContext().getContentResolver().openInputStream(uri);
			if (in == null)
				throw new java.io.IOException(uri.toString());
			try (OutputStream out = new FileOutputStream(cible))
			{
				byte[] tampon = new byte[8192];
				int n;
				while ((n = in.read(tampon)) > 0)
					out.write(tampon, 0, n);
			}
			finally
			{
				in.close();
			}
		}
		catch (java.io.IOException | RuntimeException e)
		{
			throw new CodedResult(MessageFormatter.format("The image %1 cannot be copied.", uri.toString()), e.getMessage());
		}
		return cible.getAbsolutePath();
	}
}
