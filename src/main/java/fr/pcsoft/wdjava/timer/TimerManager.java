/*
 * Keeps a static list of periodic timers keyed by id and hands out fresh ids. schedule stops any
 * timer with the same id, records the new one and optionally starts it. remove stops, unlinks and
 * disposes a timer. AbstractTimer.dispatch sets activeTimerId while a callback runs.
 */
package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;

import java.util.ArrayList;

public class TimerManager
{
	/**
	 * Created lazily by the first schedule call; remove does nothing while it is null.
	 */
	static ArrayList timers = null;
	static long counter = 0;
	static long activeTimerId = -1;

	public static final synchronized PeriodicTimer schedule(final WDCallback pCallback, final int pDelay, final long pIdTimer, final boolean pAutostart, final int pMaxRuns, final WDObjet... pParams)
	{
		if (timers == null)
		{
			timers = new ArrayList();
		}

		// Position d'insertion : celle du timer de même identifiant, sinon la fin de la liste
		int		i = 0;
		for (Object lTimer : timers)
		{
			if (((PeriodicTimer) lTimer).getTimerId() == pIdTimer)
			{
				((PeriodicTimer) lTimer).stop();
				break;
			}
			i++;
		}

		// The timer is bound to the window that is current in the calling context, so it stops
		// once that window closes.
		final FenetreChamp		lWindow = (FenetreChamp) WDAppelContexte.getContexte().getFenetreEnCours();
		final PeriodicTimer timer = new PeriodicTimer((int) pIdTimer, pDelay, pCallback, lWindow, pMaxRuns);
		timer.setParams(pParams);
		timers.add(i, timer);
		// Keeps counter at least as large as every id seen, so after scheduling id 10 the next
		// nextId call returns 11 or more.
		counter = Math.max(counter, pIdTimer);

		if (pAutostart)
		{
			timer.start();
		}
		return timer;
	}

	public static final PeriodicTimer schedule(final WDMarker pMarker, final int pDelay, final long pIdTimer, final boolean pAutostart, final int pMaxRuns)
	{
		// Resolves the marker to a callback and schedules it with no parameters.
		return schedule(WDCallback.resolveCallbackBool(pMarker, 0, true), pDelay, pIdTimer, pAutostart, pMaxRuns);
	}

	public static final synchronized PeriodicTimer remove(final int pIdTimer)
	{
		if (timers != null)
		{
			int		i = 0;
			for (Object lTimer : timers)
			{
				if (((PeriodicTimer) lTimer).getTimerId() == pIdTimer)
				{
					((PeriodicTimer) lTimer).stop();
					// Returning right after the removal ends the loop before the iterator sees the
					// changed list.
					timers.remove(i);
					((PeriodicTimer) lTimer).dispose();
					return (PeriodicTimer) lTimer;
				}
				i++;
			}
		}
		return null;
	}

	public static final synchronized long nextId()
	{
		return ++counter;
	}

	public static final int getActiveTimerId()
	{
		// Returns -1 when no timer callback is running.
		return (int) activeTimerId; 
	}
}
