/*
 * Saves an image to the device photo album. The bytes come from a buffer or from the file whose
 * path the value holds, and are checked to decode as an image. A MediaStore images row is then
 * inserted and the bytes are written to it, and the returned Uri points to the new entry. Images
 * that cannot be read, decoded or stored raise AlbumSaveException.
 */
package fr.pcsoft.wdjava.album;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.exception.AlbumSaveException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Enregistrement d'une image dans l'album photo de l'appareil (albumSauve) : l'image (buffer ou fichier) est ajoutée
 * aux images de la MediaStore.
 */
public final class AlbumSaver
{
	private AlbumSaver()
	{
	}

	public static Uri save(WDObjet photo) throws AlbumSaveException
	{
		byte[] donnees;
		String nom;
		if (photo.checkType(WDBuffer.class) != null)
		{
			donnees = photo.getDonneeBinaire();
			// A buffer has no file name, so the name is built from the current time in
			// milliseconds.
			nom = "IMG_" + System.currentTimeMillis();
		}
		else
		{
			File fichier = new File(photo.getString());
			try
			{
				donnees = Files.readAllBytes(fichier.toPath());
			}
			catch (IOException | RuntimeException e)
			{
				throw new AlbumSaveException(MessageFormatter.format("The image %1 cannot be read.", fichier.getPath()));
			}
			nom = fichier.getName();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, so no pixels are allocated; a width or height not above zero
		// means the bytes are not a decodable image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(donnees, 0, donnees.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
		{
			throw new AlbumSaveException(MessageFormatter.format("The data is not a valid image."));
		}
		ContentValues valeurs = new ContentValues();
		valeurs.put(MediaStore.Images.Media.DISPLAY_NAME, nom);
		valeurs.put(MediaStore.Images.Media.MIME_TYPE, options.outMimeType != null ? options.outMimeType : "image/*");
		// MediaStore DATE_ADDED is in seconds, hence the millisecond clock divided by 1000.
		valeurs.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		ContentResolver resolver = WDApplicationManager.getInstance().getContext().getContentResolver();
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valeurs);
		if (uri == null)
		{
			throw new AlbumSaveException(MessageFormatter.format("The image cannot be added to the album."));
		}
		try
		{
			OutputStream out = resolver.openOutputStream(uri);
			if (out == null)
				throw new IOException(uri.toString());
			try
			{
				out.write(donnees);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException | RuntimeException e)
		{
			// Removing the inserted row keeps a failed write from leaving an empty album entry.
			resolver.delete(uri, null, null);
			throw new AlbumSaveException(MessageFormatter.format("The image cannot be added to the album."));
		}
		return uri;
	}
}
