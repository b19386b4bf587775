package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.core.utils.CoreUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;

/**
 * The activity that shows a window: each generated window declares its own subclass
 * (<code>WDActiviteFenetre</code>) whose {@link #getFenetre()} returns the window. The activity hands its
 * life to the window (creation, front, background, end) and to the window's activity listeners; the back
 * key closes the window.
 */
public abstract class WDActivite extends Activity
{
	/** Position on the screen of the last touch in a window (pixels), null before any touch. */
	private static float[] dernierToucher = null;

	/**
	 * @return the position on the screen {x, y} of the last touch in a window's activity (pixels), null if
	 *         nothing was touched yet
	 */
	public static float[] getDernierToucher()
	{
		final float[] toucher = dernierToucher;
		return toucher != null ? toucher.clone() : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent evenement)
	{
		dernierToucher = new float[] { evenement.getRawX(), evenement.getRawY() };
		return super.dispatchTouchEvent(evenement);
	}

	/**
	 * @return the window the activity shows
	 */
	protected abstract WDFenetre getFenetre();

	/**
	 * @return the object that keeps the activity's listeners: its window
	 */
	public WDFenetre getListenerManager()
	{
		return getFenetre();
	}

	@Override
	protected void onCreate(Bundle etatSauve)
	{
		super.onCreate(etatSauve);
		ActivityManager2.initActivity(this);
		final WDFenetre fenetre = getFenetre();
		if( fenetre == null )
		{
			finish();
			return;
		}
		fenetre.onCreateActivite(this, etatSauve);
		for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
		{
			ecouteur.onCreate(this, etatSauve);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onStart(this);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			fenetre.onAffichageActivite(this, true);
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onResume(this);
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onPause(this);
			}
			fenetre.onAffichageActivite(this, false);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onStop(this);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onDestroy(this);
			}
			fenetre.onDestroyActivite(this);
		}
		super.onDestroy();
	}

	@Override
	public void finish()
	{
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onFinish(this);
			}
		}
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onConfigurationChanged(this, configuration);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle etat)
	{
		super.onSaveInstanceState(etat);
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onSaveInstanceState(this, etat);
			}
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onLowMemory(this);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onNewIntent(this, intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onActivityResult(this, requestCode, resultCode, data);
			}
		}
	}

	/**
	 * The options menu of the activity: the visible options of the window's main menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null && fenetre.getMenuPrincipal() instanceof WDMenuPrincipal )
		{
			((WDMenuPrincipal) fenetre.getMenuPrincipal()).remplirMenu(menu);
		}
		return super.onCreateOptionsMenu(menu) || menu.hasVisibleItems();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				ecouteur.onSelectOption(this, item);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The back key: a listener may keep it; else the window closes.
	 */
	@Override
	public void onBackPressed()
	{
		final WDFenetre fenetre = getFenetre();
		if( fenetre != null )
		{
			for( ActivityListener ecouteur : fenetre.getEcouteursActivite() )
			{
				if( ecouteur.onBackPressed() )
				{
					return;
				}
			}
			if( fenetre.estOuverte() )
			{
				fenetre.ferme(true, true, null);
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * An empty activity that carries the dialogs shown while no window's activity is in front.
	 */
	public static class BlankActivity extends Activity
	{
		private static BlankActivity instance = null;

		@Override
		protected void onCreate(Bundle etatSauve)
		{
			super.onCreate(etatSauve);
			instance = this;
			ActivityManager2.initActivity(this);
		}

		@Override
		protected void onDestroy()
		{
			if( instance == this )
			{
				instance = null;
			}
			super.onDestroy();
		}

		/**
		 * @return the blank activity, started (and waited for, a few message rounds) if none runs; null if
		 *         it could not be started
		 */
		public static synchronized Activity getInstance()
		{
			if( instance == null || instance.isFinishing() )
			{
				final Context contexte = ActivityManager2.getCurrentContext();
				if( contexte == null )
				{
					return null;
				}
				final Intent intent = new Intent(contexte, BlankActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				contexte.startActivity(intent);
				for( int i = 0; i < 100 && (instance == null || instance.isFinishing()); i++ )
				{
					CoreUtils.processPending();
				}
			}
			return (instance != null && !instance.isFinishing()) ? instance : null;
		}

		/**
		 * Finishes the blank activity if it runs.
		 */
		public static synchronized void close()
		{
			if( instance != null )
			{
				instance.finish();
				instance = null;
			}
		}
	}
}
