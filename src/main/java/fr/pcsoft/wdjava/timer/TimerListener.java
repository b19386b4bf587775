/*
 * Hooks a timer calls with its id on start, stop and dispose.
 */
package fr.pcsoft.wdjava.timer;

public interface TimerListener
{
	public void onStart(int pIdTimer);
	public void onStop(int pIdTimer);
	public void onDispose(int pIdTimer);
}
