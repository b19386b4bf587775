package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.file.PathResolver;

import java.io.FileOutputStream;

/**
 * Tâche de l'aperçu de {@link CameraController#startPreview} : applique les paramètres de la caméra et, si un
 * fichier est donné, y enregistre la photo prise depuis l'aperçu (JPEG). Résultat : le chemin du fichier.
 */
final class PreviewTask extends BackgroundTask<String> implements Camera.PictureCallback
{
	final CameraController controller;
	final String path;
	final Camera.Parameters params;

	PreviewTask(CameraController controller, String path, Camera.Parameters params)
	{
		this.controller = controller;
		this.path = path;
		this.params = params;
	}

	@Override
	protected void work()
	{
		Camera camera = controller.getCamera();
		camera.setParameters(params);
		if (path == null || path.isEmpty())
		{
			setResult("");
			markFinished();
			return;
		}
		camera.takePicture(null, null, this);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
		try (FileOutputStream out = new FileOutputStream(PathResolver.resolveFile(path, true)))
		{
			out.write(data);
			postResult(path);
		}
		catch (Exception e)
		{
			fail(e);
		}
	}
}
