package fr.pcsoft.wdjava.ui.utils;

/**
 * Vue affichant un message court (toast) par-dessus l'application ; ToastManager en charge
 * l'implémentation par son nom de classe.
 */
public abstract class ToastView
{
	/**
	 * Affiche le message (null : réaffiche le dernier message).
	 */
	public abstract void show(String text);

	/**
	 * Affiche le message pour la durée indiquée.
	 */
	public abstract void show(String text, int duration);

	public abstract void hide();

	public abstract void destroy();

	public abstract boolean isDestroyed();

	public abstract boolean isShown();
}
