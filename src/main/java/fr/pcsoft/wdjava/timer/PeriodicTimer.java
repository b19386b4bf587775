/*
 * Repeating timer that posts itself on the main thread handler and calls dispatch every interval
 * until it is stopped.
 */
package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;

public class PeriodicTimer extends AbstractTimer implements Runnable
{
	private int				interval = 0, delay = 0;
	private boolean 		running=false;

	public PeriodicTimer(final int pIdTimer, final int pDelay, final WDCallback pCallback, final FenetreChamp pWindow, final int pMaxRuns)
	{
		super(pIdTimer, pDelay, pCallback, pWindow, pMaxRuns);
		interval = delay = pDelay;
	}
	
	@Override
	public void setDelay(int pDelay)
	{
		interval = this.delay = pDelay;
	}

	@Override
	public void start()
	{
		running=true;
		if (listener!=null)
		{
			listener.onStart(timerId);
		}
		
		// A zero or negative delay runs the first tick at once on the calling thread instead of
		// posting it.
		if (delay>0)
		{
	    	MainThread.getHandler().postDelayed(this, interval);
		}
		else
		{
			this.run();
		}
	}
	
	@Override
	public void stop()
	{
		running=false;
		MainThread.getHandler().removeCallbacks(this);
		if (listener!=null)
		{
			listener.onStop(timerId);
		}
	}
	
	@Override
	public void run()
	{
		// running is checked again after dispatch because the callback or a removal can stop the
		// timer, and a stopped timer must not post itself again.
		if (running) 
		{
			dispatch(callback);
		}
		if (running)
		{
			MainThread.getHandler().postDelayed(this, interval);
		}
		else
		{
			// Drops the window reference once the timer has stopped.
			window=null;
		}
	}

	
	@Override
	public void dispose()
	{
		super.dispose();
	}
}
