package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Listener of an internal window's life (loaded in its host control, initialised, released).
 */
public interface InternalWindowListener
{
	void onLoad(InternalWindowHandler fenetreInterne);

	void onFinInit(InternalWindowHandler fenetreInterne);

	void onRelease(InternalWindowHandler fenetreInterne);
}
