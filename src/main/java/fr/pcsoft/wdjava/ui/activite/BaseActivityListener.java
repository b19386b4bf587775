/*
 * Gives every ActivityListener event an empty body, so a listener such as the action bar's
 * overrides only the events it handles, while WDActivite can still call each event on every
 * registered listener.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * An {@link ActivityListener} that does nothing: its subclasses override the events they handle.
 */
public class BaseActivityListener implements ActivityListener
{
	@Override
	public void onCreate(Activity activite, Bundle etatSauve)
	{
	}

	@Override
	public void onStart(Activity activite)
	{
	}

	@Override
	public void onResume(Activity activite)
	{
	}

	@Override
	public void onPause(Activity activite)
	{
	}

	@Override
	public void onStop(Activity activite)
	{
	}

	@Override
	public void onDestroy(Activity activite)
	{
	}

	@Override
	public void onFinish(Activity activite)
	{
	}

	@Override
	public void onConfigurationChanged(Activity activite, Configuration configuration)
	{
	}

	@Override
	public void onSaveInstanceState(Activity activite, Bundle etat)
	{
	}

	@Override
	public void onLowMemory(Activity activite)
	{
	}

	@Override
	public void onNewIntent(Activity activite, Intent intent)
	{
	}

	@Override
	public void onActivityResult(Activity activite, int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public boolean onBackPressed()
	{
		// False leaves the back key unhandled: WDActivite.onBackPressed then asks the next
		// listener and, once none keeps it, closes the open window.
		return false;
	}

	/**
	 * WDActionBar overrides this to close its window when the home button is tapped.
	 */
	@Override
	public void onSelectOption(Activity activite, MenuItem item)
	{
	}
}
