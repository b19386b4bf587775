package fr.pcsoft.wdjava.uri;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Les fonctions URI (uriSelecteur, uriRecupereInfo, uriVersFichier, uriVersBuffer) : choix d'un contenu dans le
 * sélecteur de documents, lecture de ses informations et de son contenu au travers du ContentResolver.
 */
public final class UriManager
{
	/** Informations de uriRecupereInfo. */
	public static final int INFO_NOM = 1;
	public static final int INFO_TAILLE = 2;
	public static final int INFO_TYPE_MIME = 3;

	private UriManager()
	{
	}

	private static ContentResolver getResolver()
	{
		return WDApplicationManager.getInstance().getContext().getContentResolver();
	}

	/**
	 * Ouvre le sélecteur de documents (filtré sur un type MIME) : avec une procédure de rappel, le choix lui est
	 * passé (la fonction renvoie null) ; sinon la fonction attend le choix et renvoie l'URI choisie.
	 */
	public static Uri select(WDCallback callback, String filtre) throws WDException
	{
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(filtre == null || filtre.length() == 0 || filtre.indexOf('/') < 0 ? "*/*" : filtre);
		UriActivityRequest request = new UriActivityRequest(intent);
		if (callback != null)
		{
			request.setCallback(callback);
			return null;
		}
		try
		{
			request.execute2();
		}
		catch (WDException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UriException(MessageFormatter.format("No content was selected."), e.getMessage());
		}
		return request.getResult();
	}

	/** Lit une information (INFO_xxx) d'un contenu. */
	public static String getInfo(Uri uri, int info) throws WDException
	{
		if (info == INFO_TYPE_MIME)
		{
			String type = getResolver().getType(uri);
			return type != null ? type : "";
		}
		if (info != INFO_NOM && info != INFO_TAILLE)
		{
			throw new UriException(MessageFormatter.format("Invalid URI information: %1.", String.valueOf(info)));
		}
		Cursor c = null;
		try
		{
			c = getResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, null, null, null);
			if (c == null || !c.moveToFirst())
			{
				throw new UriException(MessageFormatter.format("The URI %1 cannot be read.", uri.toString()));
			}
			String res = c.getString(info == INFO_NOM ? 0 : 1);
			return res != null ? res : "";
		}
		catch (RuntimeException e)
		{
			if (e instanceof WDException)
				throw e;
			throw new UriException(MessageFormatter.format("The URI %1 cannot be read.", uri.toString()), e.getMessage());
		}
		finally
		{
			if (c != null)
				c.close();
		}
	}

	/**
	 * Copie le contenu de l'URI dans un fichier (ou dans un buffer si le fichier est null), puis appelle la
	 * procédure de rappel avec le résultat, le fichier ou le buffer, et l'information donnée.
	 */
	public static void copy(Uri uri, String fichier, WDMarker rappel, String info)
	{
		WDCallback callback = rappel != null ? WDCallback.resolveCallbackBool(rappel, -1, true) : null;
		boolean ok = true;
		WDObjet resultat;
		try
		{
			byte[] contenu = lire(uri);
			if (fichier != null)
			{
				OutputStream out = new FileOutputStream(fichier);
				try
				{
					out.write(contenu);
				}
				finally
				{
					out.close();
				}
				resultat = new WDChaine(fichier);
			}
			else
			{
				resultat = new WDBuffer(contenu);
			}
		}
		catch (IOException | RuntimeException e)
		{
			ok = false;
			resultat = fichier != null ? new WDChaine(fichier) : new WDBuffer();
		}
		if (callback != null)
		{
			callback.execute(new WDBooleen(ok), resultat, new WDChaine(info != null ? info : ""));
		}
	}

	private static byte[] lire(Uri uri) throws IOException
	{
		InputStream in = getResolver().openInputStream(uri);
		if (in == null)
		{
			throw new IOException(uri.toString());
		}
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] tampon = new byte[8192];
			int n;
			while ((n = in.read(tampon)) > 0)
			{
				out.write(tampon, 0, n);
			}
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}
}
