package fr.pcsoft.wdjava.ui.timer;

import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.effects.ImageEffect;

/**
 * An effect that runs {@link #onTimer()} at a fixed delay, in the thread of a view, from its start until it is
 * cancelled.
 */
public abstract class ViewTimer extends ImageEffect
{
	private final int delai;
	private View vue;
	private boolean actif = false;

	private final Runnable tic = new Runnable()
	{
		@Override
		public void run()
		{
			if(!actif || vue == null)
				return;
			onTimer();
			if(actif && vue != null)
				vue.postDelayed(this, delai);
		}
	};

	protected ViewTimer(int delai, View vue)
	{
		this.delai = delai;
		this.vue = vue;
	}

	/**
	 * Runs at each delay while the timer is active.
	 */
	protected abstract void onTimer();

	@Override
	public void start(Drawable precedente)
	{
		if(actif || vue == null)
			return;
		actif = true;
		vue.postDelayed(tic, delai);
	}

	@Override
	public void cancel()
	{
		actif = false;
		if(vue != null)
			vue.removeCallbacks(tic);
	}

	@Override
	public void release()
	{
		super.release();
		vue = null;
	}
}
