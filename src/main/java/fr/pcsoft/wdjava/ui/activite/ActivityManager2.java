package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * The application's activities: which one is in front (the windows and dialogs open on it), and the start
 * of other activities. Every activity of the application is followed from its creation once
 * {@link #initActivity(Activity)} has been called by the launcher or by a window's activity.
 */
public final class ActivityManager2
{
	/** The activities alive, the most recently shown last. */
	private static final List<WeakReference<Activity>> activites = new ArrayList<WeakReference<Activity>>();

	private static Application application = null;

	private static final Application.ActivityLifecycleCallbacks suivi = new Application.ActivityLifecycleCallbacks()
	{
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState)
		{
			mettreDevant(activity);
		}

		@Override
		public void onActivityStarted(Activity activity)
		{
		}

		@Override
		public void onActivityResumed(Activity activity)
		{
			mettreDevant(activity);
		}

		@Override
		public void onActivityPaused(Activity activity)
		{
		}

		@Override
		public void onActivityStopped(Activity activity)
		{
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState)
		{
		}

		@Override
		public void onActivityDestroyed(Activity activity)
		{
			retirer(activity);
		}
	};

	private ActivityManager2()
	{
	}

	/**
	 * Starts following the application's activities (once) and puts <code>activite</code> in front.
	 */
	public static synchronized void initActivity(Activity activite)
	{
		final Application app = activite.getApplication();
		if( app != null && app != application )
		{
			if( application != null )
			{
				application.unregisterActivityLifecycleCallbacks(suivi);
			}
			application = app;
			app.registerActivityLifecycleCallbacks(suivi);
		}
		mettreDevant(activite);
	}

	private static synchronized void mettreDevant(Activity activite)
	{
		retirer(activite);
		activites.add(new WeakReference<Activity>(activite));
	}

	private static synchronized void retirer(Activity activite)
	{
		for( int i = activites.size(); i-- > 0; )
		{
			final Activity a = activites.get(i).get();
			if( a == null || a == activite )
			{
				activites.remove(i);
			}
		}
	}

	/**
	 * @param avecLanceur false to skip the launcher activity (the one that starts the application)
	 * @return the activity in front that is not finishing, or null
	 */
	public static synchronized Activity getCurrentActivity(boolean avecLanceur)
	{
		for( int i = activites.size(); i-- > 0; )
		{
			final Activity a = activites.get(i).get();
			if( a != null && !a.isFinishing() && (avecLanceur || !(a instanceof WDAbstractLanceur)) )
			{
				return a;
			}
		}
		return null;
	}

	/**
	 * @return the activity in front (the launcher excepted), or null
	 */
	public static Activity getCurrentActivity()
	{
		return getCurrentActivity(false);
	}

	public static Activity getActiviteCourante()
	{
		return getCurrentActivity();
	}

	public static Activity getActivite()
	{
		return getCurrentActivity();
	}

	/**
	 * @param avecLanceur false to skip the launcher activity
	 * @return the activity in front, or null
	 */
	public static Activity getTopActivity(boolean avecLanceur)
	{
		return getCurrentActivity(avecLanceur);
	}

	/**
	 * @return the context the views and dialogs are created in: the activity in front, else the application
	 */
	public static Context getCurrentContext()
	{
		final Activity activite = getCurrentActivity();
		if( activite != null )
		{
			return activite;
		}
		final WDApplicationManager app = WDApplicationManager.getInstance();
		return app != null ? app.getContext() : application;
	}

	public static Context getContexte()
	{
		return getCurrentContext();
	}

	public static Context getContext()
	{
		return getCurrentContext();
	}

	public static Context getInstance()
	{
		return getCurrentContext();
	}

	/**
	 * Starts an activity from <code>context</code>, else from the activity in front, else from the
	 * application in a new task.
	 */
	public static void startActivity(Intent intent, Context context)
	{
		if( context == null )
		{
			context = getCurrentActivity();
		}
		if( context == null )
		{
			context = getCurrentContext();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else if( !(context instanceof Activity) )
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Starts an activity from <code>activite</code>.
	 */
	public static void launch(Intent intent, Activity activite)
	{
		startActivity(intent, activite);
	}

	/**
	 * @return the window parameters an intent carries: the extras whose key ends with the parameter's index
	 *         (0, 1…), in the order of that index, as strings
	 */
	public static WDObjet[] toParameters(Bundle extras)
	{
		if( extras == null )
		{
			return new WDObjet[0];
		}
		final SortedMap<Integer, String> valeurs = new TreeMap<Integer, String>();
		for( String cle : extras.keySet() )
		{
			final Object valeur = extras.get(cle);
			int debut = cle.length();
			while( debut > 0 && Character.isDigit(cle.charAt(debut - 1)) )
			{
				debut--;
			}
			if( valeur instanceof String && debut < cle.length() )
			{
				valeurs.put(Integer.valueOf(cle.substring(debut)), (String) valeur);
			}
		}
		final WDObjet[] parametres = new WDObjet[valeurs.size()];
		int i = 0;
		for( String valeur : valeurs.values() )
		{
			parametres[i++] = new WDChaine(valeur);
		}
		return parametres;
	}

	public static WDObjet[] getParameters(Bundle extras)
	{
		return toParameters(extras);
	}
}
