package fr.pcsoft.wdjava.media;

/**
 * Ecouteur de la caméra de {@link CameraController} : prévenu quand l'aperçu s'arrête.
 */
public interface CaptureListener
{
	void onPreviewStopped();
}
