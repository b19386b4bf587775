package fr.pcsoft.wdjava.ui.drawable.animation;

/**
 * Listener of the start and the end of a {@link StateAnimationDrawable}'s animation.
 */
public interface DrawableAnimationListener
{
	void onAnimationStart(StateAnimationDrawable drawable);

	/**
	 * Called when a one-shot animation reaches its last frame, or when the animation is stopped.
	 */
	void onAnimationEnd(StateAnimationDrawable drawable);
}
