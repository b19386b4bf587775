package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Traitement répété sur le thread principal : après son démarrage, {@link #execute()} est appelé à
 * intervalles réguliers jusqu'à l'arrêt ; le délai peut changer entre deux exécutions.
 */
public abstract class RepeatingTask implements Runnable
{
	private final Handler handler = new Handler(Looper.getMainLooper());

	private int delay;

	private boolean running = false;

	/**
	 * @param delay délai entre deux exécutions, en millisecondes
	 */
	public RepeatingTask(int delay)
	{
		this.delay = delay;
	}

	/**
	 * Traitement répété.
	 */
	public abstract void execute();

	/**
	 * Démarre la répétition.
	 * @param initialDelay délai avant la première exécution, en millisecondes
	 */
	public void start(int initialDelay)
	{
		stop();
		running = true;
		handler.postDelayed(this, Math.max(0, initialDelay));
	}

	/**
	 * Arrête la répétition.
	 */
	public void stop()
	{
		running = false;
		handler.removeCallbacks(this);
	}

	public boolean isRunning()
	{
		return running;
	}

	public int getDelay()
	{
		return delay;
	}

	public void setDelay(int delay)
	{
		this.delay = delay;
	}

	@Override
	public final void run()
	{
		if (!running)
		{
			return;
		}
		execute();
		if (running)
		{
			handler.postDelayed(this, Math.max(0, delay));
		}
	}
}
