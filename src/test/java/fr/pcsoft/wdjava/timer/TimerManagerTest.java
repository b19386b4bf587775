/*
 * Tests TimerManager timers on Robolectric's paused main looper. idleMainLooper moves the clock
 * forward and runs the messages that are due, so call counts are checked at exact simulated times.
 * tic runs on the main looper, which Robolectric runs on the test thread, so the plain static
 * counter needs no synchronisation. Each test resets the counter, gets a fresh id, and removes its
 * timer at the end.
 */
package fr.pcsoft.wdjava.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Timers : la procédure est appelée à chaque période dans le thread principal, jusqu'au nombre d'appels demandé.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimerManagerTest
{
	static int	appels;

	public static WDObjet tic()
	{
		appels++;
		return null;
	}

	@Before
	public void application() throws Exception
	{
		// le gestionnaire d'application est créé une fois par l'application WLangage
		if (WDApplicationManager.getInstance() == null)
		{
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	private static WDCallback procedure() throws Exception
	{
		final Method methode = TimerManagerTest.class.getMethod("tic");
		return new WDCallback("tic", methode, null);
	}

	@Test
	public void leTimerAppelleSaProcedureAChaquePeriodeJusquAuNombreDAppels() throws Exception
	{
		appels = 0;
		final long id = TimerManager.nextId();
		// A 100 ms period, limited to 3 calls.
		TimerManager.schedule(procedure(), 100, id, true, 3);
		// At 50 ms nothing has run. At 110 ms there has been one call. After 1110 ms the count
		// stops at 3 instead of reaching 11.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertEquals(0, appels);
		ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
		assertEquals(1, appels);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(3, appels);
		// le timer s'est retiré après son dernier appel
		assertNull(TimerManager.remove((int) id));
	}

	@Test
	public void unTimerArreteNAppellePlusSaProcedure() throws Exception
	{
		appels = 0;
		final long id = TimerManager.nextId();
		TimerManager.schedule(procedure(), 100, id, true, AbstractTimer.UNLIMITED);
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		assertEquals(1, appels);
		// Removing the timer stops it; the count stays at 1 over the next second.
		TimerManager.remove((int) id);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(1, appels);
	}

	@Test
	public void unTimerArreteEtRelanceAvantSonPassageNAppelleQuUneFoisParPeriode() throws Exception
	{
		appels = 0;
		final long id = TimerManager.nextId();
		final PeriodicTimer timer = TimerManager.schedule(procedure(), 100, id, true, AbstractTimer.UNLIMITED);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		// Stopping and restarting at 50 ms starts the period again, with the next call at 150 ms.
		// The count is 1 at 160 ms and 2 at 260 ms, which shows the old 100 ms call was dropped
		// and not run as well.
		timer.stop();
		timer.start();
		ShadowLooper.idleMainLooper(110, TimeUnit.MILLISECONDS);
		assertEquals(1, appels);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(2, appels);
		TimerManager.remove((int) id);
	}

	@Test
	public void unTimerDontOnChangeLeDelaiSuitLeNouveauDelai() throws Exception
	{
		appels = 0;
		final long id = TimerManager.nextId();
		// The delay is changed just after scheduling. The first call still comes at 100 ms (1 at
		// 150 ms), the next comes 300 ms later at 400 ms (still 1 at 350 ms, 2 at 450 ms).
		TimerManager.schedule(procedure(), 100, id, true, AbstractTimer.UNLIMITED).setDelay(300);
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		assertEquals(1, appels);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(1, appels);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(2, appels);
		TimerManager.remove((int) id);
	}
}
