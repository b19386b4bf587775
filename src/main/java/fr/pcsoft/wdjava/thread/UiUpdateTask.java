package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Tâche de mise à jour d'une UI.
 */
final class UiUpdateTask implements Runnable
{
	ChampBase	ui			= null;
	WDObjet[]	params	= null;

	UiUpdateTask(final ChampBase champ, final WDObjet... parameters)
	{
		ui = champ;
		WDParametre.traiterParametreTraitementNonBloquant(parameters);
		params = parameters;
	}

	@Override
	public void run()
	{
		try
		{
			if (!ui.isReleased()) // si on est déjà en train de détruire
																// la fenetre on ne fait rien
				ui.updateUI_WL(params);
		}
		finally
		{
			synchronized (MainThread.class)
			{
				MainThread.pendingUpdates.remove(this);
			}
			clear();
		}

	}

	public void clear()
	{
		ui = null;
		params = null;
	}
}
