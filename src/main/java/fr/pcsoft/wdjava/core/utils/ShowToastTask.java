package fr.pcsoft.wdjava.core.utils;

/**
 * Affiche le toast de {@link ToastManager} depuis le thread principal.
 */
final class ShowToastTask implements Runnable
{
	final String text;

	ShowToastTask(String text)
	{
		this.text = text;
	}

	@Override
	public void run()
	{
		ToastManager.show(text);
	}
}
