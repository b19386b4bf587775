package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.application.WindowCallbacks;

/**
 * Ecouteur de l'application : libère la caméra (et arrête l'enregistrement) quand l'application passe en
 * pause ou se termine.
 */
final class CameraLifecycleListener extends WindowCallbacks
{
	final CameraController controller;

	CameraLifecycleListener(CameraController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onStop()
	{
		controller.stopAndRelease();
	}

	@Override
	public void onStart()
	{
		controller.stopAndRelease();
	}
}
