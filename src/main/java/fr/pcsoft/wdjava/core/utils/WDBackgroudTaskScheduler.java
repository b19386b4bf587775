package fr.pcsoft.wdjava.core.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

/**
 * Planification des tâches de fond de l'application par le planificateur de tâches (JobScheduler) du système.
 */
public final class WDBackgroudTaskScheduler
{
	private WDBackgroudTaskScheduler()
	{
	}

	/**
	 * @return le planificateur de tâches du système.
	 */
	public static JobScheduler getJobScheduler()
	{
		return (JobScheduler) WDApplicationManager.getInstance().getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}

	/**
	 * @return le délai minimal (en millisecondes) entre l'enregistrement d'une tâche et son exécution quand
	 *         l'application n'est pas active : la période minimale d'une tâche périodique du système.
	 */
	public static long getMinDelay()
	{
		return JobInfo.getMinPeriodMillis();
	}
}
