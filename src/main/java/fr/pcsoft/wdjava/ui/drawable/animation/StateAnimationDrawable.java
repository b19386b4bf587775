package fr.pcsoft.wdjava.ui.drawable.animation;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;

/**
 * A frame animation (the image of a control's state) that tells a listener when it starts and ends, and
 * records whether its owner is playing it.
 */
public class StateAnimationDrawable extends AnimationDrawable
{
	private DrawableAnimationListener animationListener = null;
	private boolean animating = false;

	public void setAnimationListener(DrawableAnimationListener listener)
	{
		animationListener = listener;
	}

	public DrawableAnimationListener getAnimationListener()
	{
		return animationListener;
	}

	/**
	 * Records whether the owner is playing the animation.
	 */
	public void setAnimating(boolean animating)
	{
		this.animating = animating;
	}

	public boolean isAnimating()
	{
		return animating;
	}

	/**
	 * @return true if there is nothing to animate (one frame or none)
	 */
	public boolean isStatic()
	{
		return getNumberOfFrames() <= 1;
	}

	/**
	 * @return true if the user turned the animations of the device off
	 */
	public boolean isAnimationDisabled()
	{
		return !ValueAnimator.areAnimatorsEnabled();
	}

	@Override
	public void start()
	{
		final boolean wasRunning = isRunning();
		super.start();
		if(!wasRunning && isRunning() && animationListener != null)
			animationListener.onAnimationStart(this);
	}

	@Override
	public void stop()
	{
		final boolean wasRunning = isRunning();
		super.stop();
		if(wasRunning && animationListener != null)
			animationListener.onAnimationEnd(this);
	}

	/**
	 * Shows the next frame; a one-shot animation that reaches its last frame ends.
	 */
	@Override
	public void run()
	{
		super.run();
		if(isOneShot() && !isRunning() && animationListener != null)
			animationListener.onAnimationEnd(this);
	}
}
