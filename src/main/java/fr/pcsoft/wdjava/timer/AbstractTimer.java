/*
 * Base for timers that run a callback on behalf of a window, counting runs and stopping once the
 * window closes or the run limit is reached. Subclasses decide when to call dispatch. dispatch
 * removes the timer through TimerManager when it should no longer run, and dispose notifies the
 * listener and releases the callback.
 */
package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.exception.WDBreakException;
import fr.pcsoft.wdjava.core.exception.WDInterruptionException;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;

public abstract class AbstractTimer
{
	protected int				timerId = 0;
	protected int				maxRuns = Integer.MAX_VALUE;
	protected int				runCount = 0;
	protected FenetreChamp			window;
	protected WDCallback		callback = null;
	protected TimerListener	listener = null;
	private WDObjet[]		params = null;

	public static final int			UNLIMITED = Integer.MAX_VALUE;

	public abstract void setDelay(int delay);
	public abstract void start();
	public abstract void stop();

	/**
	 * The parameters are processed by WDParametre for non-blocking use and then reused on every
	 * dispatch.
	 */
	public final void setParams(WDObjet... pParams)
	{
		params = pParams;
		if (params != null)
		{
			WDParametre.traiterParametreTraitementNonBloquant(params);
		}
	}

	public WDCallback getCallback()
	{
		return callback;
	}

	protected void dispatch(final WDCallback pCallback)
	{
		// A timer without a window always passes this check.
		if (window == null || window.estOuverte())
		{
			// With maxRuns 3, calls at runCount 0, 1 and 2 run the callback, and the fourth call
			// removes the timer.
			if (maxRuns == UNLIMITED || runCount < maxRuns)
			{
				// Publishes this id so getActiveTimerId reports it while the callback runs; the
				// finally block resets it to -1 even when an exception is thrown.
				TimerManager.activeTimerId = timerId;
				try
				{
					if (params != null && params.length != 0)
					{
						pCallback.execute(params);
					}
					else
					{
						pCallback.execute(WDCallback.FLAG_TRUNCATE_ARGS, new WDObjet[0]);
					}
					// Counted only when the callback returns normally, so an interrupted or broken
					// run does not use up the limit.
					runCount++;
				}
				catch(WDInterruptionException eTimer)
				{
					// Ne fait rien
				}
				catch(WDBreakException eBreak)
				{
					eBreak.handle();
				}
				finally
				{
					TimerManager.activeTimerId = -1;
				}
			}
			else
			{
				TimerManager.remove(timerId);
			}
		}
		else
		{
			TimerManager.remove(timerId);
		}
	}

	/**
	 * pDelay is not stored here; subclasses keep it.
	 */
	public AbstractTimer(final int pIdTimer, final int pDelay, final WDCallback pCallback, final FenetreChamp pWindow, final int pMaxRuns)
	{
		timerId = pIdTimer;
		window = pWindow;
		maxRuns = pMaxRuns;
		callback = pCallback;
	}

	public void dispose()
	{
		if (listener != null)
		{
			listener.onDispose(timerId);
		}

		if (callback != null)
		{
			callback.clear();
		}
		window = null;
		params = null;
		listener = null;
	}

	public final void setListener(TimerListener pListener)
	{
		listener = pListener;
	}

	public int getTimerId()
	{
		return timerId;
	}

	
}
