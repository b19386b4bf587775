/*
 * Launches the device's camera application for a photo, or for a video when captureMode is 2, and
 * reports the file it saved. work attaches a one-shot activity listener to the current window
 * before starting the capture. When the matching result arrives, the listener detaches itself and
 * posts either the newest media file added since startTime or "" when the user cancels.
 * markFinished then passes that path to the callback, if there is one.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.ui.activite.BaseActivityListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Capture par l'application caméra de l'appareil (photo, ou vidéo pour le mode 2) : le résultat est le chemin
 * du fichier enregistré depuis le lancement (startTime, en secondes), "" si l'utilisateur annule. Avec un
 * callback, la capture est asynchrone et le callback reçoit ce chemin.
 */
final class CaptureTask extends BackgroundTask<String>
{
	private static final int REQUEST_CODE = 4112;

	final CameraController controller;
	final WDCallback callback;
	final int captureMode;
	final Activity activity;
	final long startTime;

	CaptureTask(CameraController controller, WDCallback callback, int captureMode, Activity activity, long startTime)
	{
		this.controller = controller;
		this.callback = callback;
		this.captureMode = captureMode;
		this.activity = activity;
		this.startTime = startTime;
	}

	@Override
	protected void work()
	{
		final WDFenetre fenetre = (WDFenetre) WDApplicationManager.getInstance().getCurrentWindow();
		final BaseActivityListener ecouteur = new BaseActivityListener()
		{
			@Override
			public void onActivityResult(Activity activite, int requestCode, int resultCode, Intent data)
			{
				// Results carrying any other request code are left for other listeners.
				if (requestCode != REQUEST_CODE)
					return;
				fenetre.supprimerEcouteurActivite(this);
				postResult(resultCode == Activity.RESULT_OK ? findCapturedFile() : "");
			}
		};
		fenetre.ajouterEcouteurActivite(ecouteur);
		try
		{
			activity.startActivityForResult(new Intent(captureMode == 2 ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE);
		}
		catch (ActivityNotFoundException e)
		{
			// When no application handles the intent, the listener is taken off the window again
			// before the task fails.
			fenetre.supprimerEcouteurActivite(ecouteur);
			fail(e);
		}
	}

	private String findCapturedFile()
	{
		// Queries the media store for rows added at or after startTime, newest first, and keeps
		// the first row's file path. For example, with startTime 1000, rows added at 1005 and 1010
		// give the 1010 one. A null cursor or no row gives "".
		Uri uri = captureMode == 2 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		try (Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
				MediaStore.MediaColumns.DATE_ADDED + ">=?", new String[] { String.valueOf(startTime) }, MediaStore.MediaColumns.DATE_ADDED + " DESC"))
		{
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
		}
	}

	@Override
	protected void markFinished()
	{
		super.markFinished();
		// The callback runs only for a started task without error, so a failed launch never
		// reaches it. A cancelled capture still calls it, with "".
		if (isStarted() && callback != null && !hasError())
			callback.execute(new WDChaine(getResult()));
	}
}
