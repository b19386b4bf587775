package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Listener of the life of a window's activity, registered with
 * {@link fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre#ajouterEcouteurActivite(ActivityListener)}.
 */
public interface ActivityListener
{
	void onCreate(Activity activite, Bundle etatSauve);

	void onStart(Activity activite);

	void onResume(Activity activite);

	void onPause(Activity activite);

	void onStop(Activity activite);

	void onDestroy(Activity activite);

	/**
	 * The activity is being finished (the window closes).
	 */
	void onFinish(Activity activite);

	void onConfigurationChanged(Activity activite, Configuration configuration);

	void onSaveInstanceState(Activity activite, Bundle etat);

	void onLowMemory(Activity activite);

	void onNewIntent(Activity activite, Intent intent);

	void onActivityResult(Activity activite, int requestCode, int resultCode, Intent data);

	/**
	 * @return true if the listener handled the back key (the window then stays open)
	 */
	boolean onBackPressed();

	void onSelectOption(Activity activite, MenuItem item);
}
