package fr.pcsoft.wdjava.ui.effects;

import android.graphics.drawable.Drawable;

/**
 * An effect played over an image shown for a UI element (a check image over its option…): it follows the
 * element it is attached to from {@link #start(Drawable)} until it is cancelled or released.
 */
public abstract class ImageEffect
{
	private boolean anime = true;
	private Object cible = null;

	/**
	 * @param anime false to show the end of the effect at once
	 */
	public void setAnimated(boolean anime)
	{
		this.anime = anime;
	}

	public boolean isAnimated()
	{
		return anime;
	}

	/**
	 * @param cible the element the image is shown for
	 */
	public void attach(Object cible)
	{
		this.cible = cible;
	}

	public Object getCible()
	{
		return cible;
	}

	/**
	 * Starts the effect.
	 * @param precedente the image shown before, null if none
	 */
	public abstract void start(Drawable precedente);

	/**
	 * Stops the effect.
	 */
	public abstract void cancel();

	public void release()
	{
		cancel();
		cible = null;
	}
}
