package fr.pcsoft.wdjava.core.utils;

/**
 * Masque le toast de {@link ToastManager} depuis le thread principal.
 */
final class HideToastTask implements Runnable
{
	@Override
	public void run()
	{
		ToastManager.hide();
	}
}
