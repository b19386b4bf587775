package fr.pcsoft.wdjava.tlm;

import android.os.SystemClock;

/**
 * STAND-IN, part of the telemetry stand-in (see WDTelemetrie): measures the time a window is used: the time it is shown, less the pauses (modal boxes shown over it).
 */
public final class TelemetryMonitor
{
	private long debutPause = 0;
	private long dureePauses = 0;

	/**
	 * Stops counting (a box covers the window).
	 */
	public void pause()
	{
		if( debutPause == 0 )
		{
			debutPause = SystemClock.elapsedRealtime();
		}
	}

	/**
	 * Counts again after {@link #pause()}.
	 */
	public void resume()
	{
		if( debutPause != 0 )
		{
			dureePauses += SystemClock.elapsedRealtime() - debutPause;
			debutPause = 0;
		}
	}
}
