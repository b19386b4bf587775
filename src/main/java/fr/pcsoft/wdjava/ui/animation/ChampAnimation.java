package fr.pcsoft.wdjava.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * An animation of a control's display (gauge filling, rating notes…): runs from fraction 0 to 1 over a duration
 * and hands each step to the subclass.
 * <p>
 * The subclasses are written with two vocabularies of the same hooks: {@link #appliquer(float)} or
 * {@link #onAnimationStep(float)} for a step, {@link #onFin()} or {@link #onAnimationEnd()} at the end,
 * {@link #onDemarrage()} at the start; {@link #demarrer(int)}/{@link #start(int)},
 * {@link #arreter()}/{@link #cancel()}, {@link #isEnCours()}/{@link #isRunning()} and
 * {@link #liberer()}/{@link #release()} name the same actions.
 */
public abstract class ChampAnimation
{
	private int duree = 0;
	private ValueAnimator animateur = null;
	private boolean libere = false;

	/**
	 * Sets the duration (ms) of the next runs; an animation without duration is not active.
	 */
	public void setDuration(int duree)
	{
		this.duree = duree;
	}

	public int getDuration()
	{
		return duree;
	}

	/**
	 * @return true if the animation is to be run (it has a duration and is not released)
	 */
	public boolean isActive()
	{
		return !libere && duree > 0;
	}

	/**
	 * Starts the animation with its duration after a delay (ms).
	 */
	public void start(int delai)
	{
		lancer(duree, delai);
	}

	/**
	 * Starts the animation with the given duration (ms).
	 */
	public void demarrer(int duree)
	{
		if(duree > 0)
			this.duree = duree;
		lancer(this.duree, 0);
	}

	private void lancer(int duree, int delai)
	{
		if(libere)
			return;
		arreter();
		final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
		a.setDuration(Math.max(0, duree));
		a.setStartDelay(Math.max(0, delai));
		a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				if(animateur == animation)
					appliquer(animation.getAnimatedFraction());
			}
		});
		a.addListener(new AnimatorListenerAdapter()
		{
			private boolean annulee = false;

			@Override
			public void onAnimationCancel(Animator animation)
			{
				annulee = true;
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if(animateur != animation)
					return;
				animateur = null;
				if(!annulee)
					onFin();
			}
		});
		animateur = a;
		onDemarrage();
		a.start();
	}

	/**
	 * @return true while the animation runs
	 */
	public boolean isEnCours()
	{
		return animateur != null;
	}

	public boolean isRunning()
	{
		return isEnCours();
	}

	/**
	 * Stops the animation where it is, without its end step.
	 */
	public void arreter()
	{
		final ValueAnimator a = animateur;
		animateur = null;
		if(a != null)
			a.cancel();
	}

	public void cancel()
	{
		arreter();
	}

	/**
	 * Stops the animation for good.
	 */
	public void liberer()
	{
		arreter();
		libere = true;
	}

	public void release()
	{
		liberer();
	}

	/**
	 * Called when the animation starts.
	 */
	protected void onDemarrage()
	{
	}

	/**
	 * One step of the animation.
	 * @param fraction from 0 (start) to 1 (end)
	 * @return true if the step was shown
	 */
	protected boolean appliquer(float fraction)
	{
		return onAnimationStep(fraction);
	}

	protected boolean onAnimationStep(float fraction)
	{
		return false;
	}

	/**
	 * Called when the animation reaches its end.
	 */
	protected void onFin()
	{
		onAnimationEnd();
	}

	protected void onAnimationEnd()
	{
	}
}
