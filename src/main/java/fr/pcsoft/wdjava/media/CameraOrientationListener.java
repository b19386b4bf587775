package fr.pcsoft.wdjava.media;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Suit l'orientation de l'appareil pour la rotation des photos de {@link CameraController}.
 */
final class CameraOrientationListener extends OrientationEventListener
{
	final CameraController controller;

	CameraOrientationListener(CameraController controller, Context context)
	{
		super(context);
		this.controller = controller;
	}

	@Override
	public void onOrientationChanged(int orientation)
	{
		controller.orientation = orientation;
	}
}
