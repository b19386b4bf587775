package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

/**
 * Contrôleur de caméra des appareils qui ont plusieurs caméras (avant, arrière) : la caméra choisie est
 * ouverte par son indice.
 */
class GingerbreadCameraController extends CameraController
{
	@Override
	protected Camera openDevice()
	{
		if (cameraId < 0)
			cameraId = 0;
		return Camera.open(cameraId);
	}

	@Override
	public int getCameraCount()
	{
		return Camera.getNumberOfCameras();
	}

	@Override
	protected void setCameraId(int cameraIndex) throws CodedResult
	{
		if (cameraIndex < 0 || cameraIndex >= getCameraCount())
		{
			super.setCameraId(cameraIndex);
			return;
		}
		if (cameraIndex != cameraId)
		{
			boolean reouvrir = camera != null;
			releaseCamera();
			resetParameters();
			cameraId = cameraIndex;
			if (reouvrir)
				openCamera();
		}
	}
}
