package fr.pcsoft.wdjava.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Threads WLangage nommés et signaux nommés.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreadUtilTest
{
	static volatile boolean	recu;

	/** Procédure du thread : attend le signal "feu" au plus 5 s */
	public static WDObjet attendFeu() throws InterruptedException
	{
		recu = ThreadUtil.getSignal("feu", true, true).await(5000);
		return new WDBooleen(recu);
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
		ThreadUtil.createSignal("feu", true, false);
		try
		{
			final WDThreadWL thread = lance("attente");
			assertEquals(thread, ThreadUtil.getThread("attente"));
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
			assertFalse(signal.await(50));
			signal.transition(0);
			assertTrue(signal.await(0));
			try
			{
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
}
