package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.timer.TimerManager;

/**
 * Exécution automatique des procédures : une procédure automatique est exécutée par un timer
 * ({@link TimerManager}), qui la relance jusqu'à ce qu'on y mette fin.
 */
public final class AutomatismeExecutor
{
	private AutomatismeExecutor()
	{
	}

	/**
	 * Met fin à l'exécution automatique de la procédure en cours d'exécution automatique (le timer
	 * actif) : FinAutomatismeProcédure est appelée depuis le code de la procédure automatique. Hors
	 * d'une exécution automatique, il n'y a rien à terminer.
	 * 
	 * @param procedure la procédure automatique, null pour la procédure en cours
	 */
	public static void terminerAutomatisme(WDMarker procedure)
	{
		final int idTimer = TimerManager.getActiveTimerId();
		if( idTimer >= 0 )
		{
			TimerManager.remove(idTimer);
		}
	}
}
