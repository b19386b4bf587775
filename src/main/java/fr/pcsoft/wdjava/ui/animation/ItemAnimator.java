package fr.pcsoft.wdjava.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * An animation of one item of a list (a row), known by its position; it remembers whether it was cancelled.
 */
public abstract class ItemAnimator extends ValueAnimator
{
	/** Position of the animated item in the list. */
	protected final int position;
	private boolean canceled = false;

	protected ItemAnimator(int position)
	{
		this.position = position;
		addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationCancel(Animator animation)
			{
				canceled = true;
			}
		});
	}

	/**
	 * @return the position of the animated item in the list
	 */
	public final int getPosition()
	{
		return position;
	}

	/**
	 * @return true if the animation was cancelled before its end
	 */
	public final boolean isCanceled()
	{
		return canceled;
	}

	@Override
	public void start()
	{
		canceled = false;
		super.start();
	}
}
