/*
 * Runs a callback named in a scheduled job's extras on a background thread, then reports the job
 * as finished to its JobService. onPreExecute resolves the callback, or cancels both the job and
 * this task; doInBackground may run it; onCancelled or onPostExecute then ends the job without
 * rescheduling.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.util.Log;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

public final class BackgroundJobTask extends AsyncTask<Void, Void, JobParameters> 
{
	/**
	 * Keys cycled by index modulo 5 in decrypt to produce the extras keys and log text held in
	 * strings.
	 */
	private static final int[] constants = {0x68,0x32,0x11,0x72,0x2b};

	private static final String[] strings = 
	{
		decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")),
	};

	private WDCallback 						callback;
	private JobService 						jobService;
	private JobParameters 					params;

	public BackgroundJobTask(JobService jobService, JobParameters params) 
	{
		this.jobService = jobService;
		this.params 	= params;
	}

	@Override
	protected void onPreExecute()
	{
		String s = params.getExtras().getString(strings[1]);
		if(!StringUtils.isEmpty(s))
		{
			callback = WDCallback.resolveCallbackSimple(new WDChaine(s),0);
		}
		// Cancelling here does not stop doInBackground from running, which is why it checks
		// callback for null again; AsyncTask then calls onCancelled instead of onPostExecute.
		if(callback == null || (callback.getTarget() != null))
		{
			Log.e("", strings[3]+s+strings[2]);
			WDBackgroudTaskScheduler.getJobScheduler().cancel(params.getJobId());
			cancel(false); // Ne pas interrompre la tâche en cours
		}
	}

	@Override
	protected JobParameters doInBackground(Void... voids) 
	{
		boolean bOK = callback!=null;
		// Si l'application n'est pas active, le callback n'est exécuté
		// que si le délai minimal depuis l'enregistrement du job est écoulé
		if(!WDApplicationManager.getInstance().isActive())
		{
			// Example: registered at 1000 ms, now 1500 ms and a minimum delay of 1000 ms give dt
			// 500, so the callback is skipped.
			long time = params.getExtras().getLong(strings[0]);
			long dt = (System.currentTimeMillis() - time);
			if(dt < WDBackgroudTaskScheduler.getMinDelay())
			{
				bOK = false;
			}
		}
		if(bOK)
		{
			callback.execute();
		}
		return params;
	}

	@Override
	protected void onCancelled(JobParameters jobParameters)
	{
		// Passing false asks the scheduler not to reschedule the job.
		jobService.jobFinished(jobParameters, false);
	}

	@Override
	protected void onPostExecute(JobParameters jobParameters) 
	{
		jobService.jobFinished(jobParameters, false);
	}
	
	private static String decrypt(char[] input)
	{
		int i;
		final int count = input.length;
		for (i = 0; count > i; i++)
		{
			input[i] ^= constants[i % 5];
		}
		return new String(input).intern();
	}

	private static char[] toDecodeChars(String input)
	{
		final char[] chars = input.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x2b;
		return chars;
	}

}
