/*
 * Measures elapsed wall-clock milliseconds and can be paused and resumed. While running, time
 * holds the start timestamp; while stopped, it holds the elapsed total, and getElapsed reads it to
 * match.
 */
package fr.pcsoft.wdjava.core.utils;

public class Chronometer
{
	private int		id		= 0;
	private long	time	= 0;
	private boolean	running	= false;
	
	public Chronometer(int identity)
	{
		id = identity;
	}
	
	public void stop()
	{
		time = getElapsed();
		running = false;
	}
	
	public void reset()
	{
		time = 0;
		running = false;
	}
	
	public long getElapsed()
	{
		return(running)?( System.currentTimeMillis()-time):time;
	}
	
	public void resume()
	{
		if(running)
			return;
		running = true;
		// Moving the start back by the time already counted keeps the count growing from there:
		// 300 ms counted and resumed at 1000 gives 700, so a read at 1200 gives 500.
		time = System.currentTimeMillis()-time;
		
	}
	
	public void start()
	{
		running = true;
		time = System.currentTimeMillis();
		
	}
	public final int getId()
	{
		return id;
	}
}
