/*
 * Checks that a project built without any settings of its own takes its first window,
 * "FEN_Liste_Station", from the application's setting. It starts the application manager first if
 * none exists yet.
 */
package fr.pcsoft.wdjava.core.application;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * La première fenêtre du projet est celle que nomme le réglage de l'application (app.properties).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDProjetTest {

	@Test
	public void laPremiereFenetreEstCelleDuReglageDeLApplication() {
		// The manager is created only when no earlier test in the same run has left one, so the
		// name is read from a started application.
		if (WDApplicationManager.getInstance() == null) {
			final WDAndroidApp app = new WDAndroidApp();
			app.attachBaseContext(RuntimeEnvironment.getApplication());
			app.onCreate();
		}
		assertEquals("FEN_Liste_Station", new ProjectBaseTest.ProjetTest().getNomPremiereFenetre());
	}
}
