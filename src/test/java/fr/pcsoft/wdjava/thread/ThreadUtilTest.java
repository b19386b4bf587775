/*
 * Tests named WLangage threads, named signals and named semaphores in ThreadUtil, plus
 * CountingSemaphore used directly. Thread bodies are public static procedures wrapped in a
 * WDCallback and started under a name by startThread. They report back through volatile static
 * fields that the test thread reads. Named signals and semaphores are created by the test and
 * destroyed in finally, because a second create under a name that already exists throws
 * IllegalArgumentException.
 */
package fr.pcsoft.wdjava.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;

import fr.pcsoft.wdjava.api.WDAPIThread;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Threads WLangage nommés, signaux et sémaphores nommés.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreadUtilTest
{
	static volatile boolean	recu;

	/** Procédure du thread : attend le signal "feu" au plus 5 s */
	public static WDObjet attendFeu() throws InterruptedException
	{
		// Stores whether the signal came within 5 s; the test reads this flag after the thread
		// ends.
		recu = ThreadUtil.getSignal("feu", true, true).await(5000);
		return new WDBooleen(recu);
	}

	/** Procédure du thread : prend deux fois le sémaphore "double" et se termine sans le rendre */
	public static WDObjet prendDeuxFois() throws InterruptedException
	{
		// Takes both units of the two-unit semaphore and ends without releasing them, so only the
		// end of the thread can give them back.
		ThreadUtil.getSemaphore("double", false).acquire(0);
		ThreadUtil.getSemaphore("double", false).acquire(0);
		return null;
	}

	/**
	 * Volatile so that the test thread sees the loop's progress while the worker thread writes it.
	 */
	static volatile int		tours;

	/** Procédure du thread : 100 pauses d'un centième de seconde */
	public static WDObjet pauses()
	{
		// The loop counter is the shared field, so the test can watch it. Each threadPause call is
		// a point where a suspension takes effect.
		for (tours = 0; tours < 100; tours++)
			WDAPIThread.threadPause(new WDEntier4(1));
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

	private static WDThreadWL lance(String nom) throws Exception
	{
		final Method methode = ThreadUtilTest.class.getMethod("attendFeu");
		return ThreadUtil.startThread(nom, new WDCallback("attendFeu", methode, null), new WDObjet[0], 1, 1);
	}

	@Test
	public void leThreadQuiAttendUnSignalRepartQuandIlEstDonne() throws Exception
	{
		recu = false;
		// Created before the thread starts, so that getSignal inside attendFeu finds it.
		ThreadUtil.createSignal("feu", true, false);
		try
		{
			final WDThreadWL thread = lance("attente");
			// While it runs, the thread can be looked up by its name. Once it has ended, the
			// lookup returns null.
			assertEquals(thread, ThreadUtil.getThread("attente"));
			// transition(0) wakes the thread blocked in await.
			ThreadUtil.getSignal("feu", false, true).transition(0);
			assertTrue(ThreadUtil.waitForThread(thread, 5000));
			assertTrue(recu);
			assertEquals(null, ThreadUtil.getThread("attente"));
		}
		finally
		{
			ThreadUtil.destroySignal("feu");
		}
	}

	@Test
	public void uneAttenteSansSignalEchoueAuDelaiSansPerdreLeSignalSuivant() throws Exception
	{
		final SignalLock signal = ThreadUtil.createSignal("porte", true, false);
		try
		{
			// A wait that times out returns false. The transition that comes after it is still
			// seen by await(0), so the signal is not lost.
			assertFalse(signal.await(50));
			signal.transition(0);
			assertTrue(signal.await(0));
			try
			{
				// A name already in use cannot be created again.
				ThreadUtil.createSignal("porte", true, true);
				fail();
			}
			catch (IllegalArgumentException e)
			{
				// le signal existe déjà
			}
		}
		finally
		{
			ThreadUtil.destroySignal("porte");
		}
	}

	@Test
	public void uneAttenteDeSemaphoreReveilleeSansVerrouLibreFinitAuDelai() throws Exception
	{
		// Built so that acquire cannot get a unit. obtenu starts as true, so a final false proves
		// that acquire returned false rather than never returning.
		final CountingSemaphore plein = new CountingSemaphore(1, 1);
		final boolean[] obtenu = { true };
		final Thread attente = new Thread(() -> {
			try
			{
				obtenu[0] = plein.acquire(1000);
			}
			catch (InterruptedException e)
			{
				// fin du test
			}
		});
		// Daemon, so a waiter that never ends does not keep the JVM alive.
		attente.setDaemon(true);
		attente.start();
		// deux réveils (à 400 et 900 ms) sans qu'un verrou se libère
		for (int delai : new int[] { 400, 500 })
		{
			Thread.sleep(delai);
			// notifyAll needs the semaphore's monitor. These are wake-ups with no unit freed, and
			// acquire must go back to waiting and still give up at its timeout.
			synchronized (plein)
			{
				plein.notifyAll();
			}
		}
		// Waits at most 3000 ms; the thread must have ended by then for the next assertion.
		attente.join(3000);
		assertFalse(attente.isAlive());
		assertFalse(obtenu[0]);
	}

	@Test
	public void unThreadQuiSeTermineRendTousSesVerrous() throws Exception
	{
		final CountingSemaphore semaphore = ThreadUtil.createSemaphore("double", 2, 0);
		try
		{
			final Method methode = ThreadUtilTest.class.getMethod("prendDeuxFois");
			final WDThreadWL thread = ThreadUtil.startThread("preneur", new WDCallback("prendDeuxFois", methode, null), new WDObjet[0], 1, 1);
			// After the thread ends, both units can be taken again, which shows they were returned
			// when it finished.
			assertTrue(ThreadUtil.waitForThread(thread, 5000));
			assertTrue(semaphore.acquire(0));
			assertTrue(semaphore.acquire(0));
		}
		finally
		{
			ThreadUtil.destroySemaphore("double");
		}
	}

	@Test
	public void unThreadSuspenduSArreteASaProchainePause() throws Exception
	{
		final Method methode = ThreadUtilTest.class.getMethod("pauses");
		final WDThreadWL thread = ThreadUtil.startThread("pauses", new WDCallback("pauses", methode, null), new WDObjet[0], 1, 1);
		// Lets the thread enter its loop before it is suspended.
		Thread.sleep(50);
		WDAPIThread.threadSuspend("pauses");
		Thread.sleep(200);
		// The counter does not change over the next 200 ms, so the thread is stopped at a pause.
		final int suspendu = tours;
		Thread.sleep(200);
		assertEquals(suspendu, tours);
		// Resumed, the thread finishes its 100 pauses within the 10 s wait.
		WDAPIThread.threadReprend("pauses");
		assertTrue(ThreadUtil.waitForThread(thread, 10000));
	}
}
