package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.RepeatingTask;

/**
 * Stops, in the main thread, the timer that changes a calendar's month while a navigation button is held.
 */
class TimerStopTask implements Runnable
{
	final CalendarControl control;
	private final RepeatingTask timer;

	TimerStopTask(CalendarControl control, RepeatingTask timer)
	{
		this.control = control;
		this.timer = timer;
	}

	@Override
	public void run()
	{
		timer.stop();
	}
}
