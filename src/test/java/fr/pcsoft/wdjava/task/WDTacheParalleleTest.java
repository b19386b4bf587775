/*
 * Tests parallel tasks run by the ParallelTaskExecutor singleton. The public static procedures of
 * the class are the task bodies: tache() finds one by reflection and wraps it, with its arguments,
 * in a WDParallele task that is not yet submitted. Each test makes sure the application manager
 * exists, then submits tasks, chains continuations with continueWith, and checks results, states
 * or cancellation. One test shrinks the pool to a single thread so that queued tasks run in order,
 * and it restores 16 threads in finally so that later tests get their concurrency back.
 */
package fr.pcsoft.wdjava.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.thread.ThreadOwner;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Tâches parallèles exécutées par le pool de threads : résultat, continuation et annulation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDTacheParalleleTest
{
	/** Procédure de la tâche : le carré de son paramètre */
	public static WDObjet carre(WDObjet x)
	{
		return new WDEntier4(x.getInt() * x.getInt());
	}

	/** Procédure de continuation : le résultat de la tâche précédente plus un */
	public static WDObjet suivante()
	{
		// Reads the result of the task this continuation follows and adds one, so a predecessor of
		// carre(5) = 25 gives 26.
		return new WDEntier4(WDContexte.getMaTacheParallelePrecedente().getResult().getInt() + 1);
	}

	/** Procédure d'une tâche longue : le carré de son paramètre, après une demi-seconde */
	public static WDObjet lente(WDObjet x) throws InterruptedException
	{
		// The half-second sleep keeps the task running while the test chains continuations to it
		// or queues other tasks behind it.
		Thread.sleep(500);
		return carre(x);
	}

	/**
	 * Volatile because note() writes it on a pool thread while the test thread reads it.
	 */
	static volatile boolean	executee;

	/** Procédure d'une tâche qui note qu'elle s'est exécutée */
	public static WDObjet note()
	{
		executee = true;
		return new WDEntier4(1);
	}

	/** Procédure de continuation après toutes : la somme des résultats des tâches précédentes */
	public static WDObjet somme()
	{
		// Casts the running thread to ThreadOwner to reach its task, so this procedure works only
		// on the executor's threads. It expects exactly two predecessors and adds their returned
		// values: 25 from carre(5) and 4 from lente(2) give 29.
		final IWDCollection precedentes = (IWDCollection) ((ThreadOwner) Thread.currentThread()).getTask().getProp(EWDPropriete.__PROP_MES_TACHES_PARALLELES_PRECEDENTES);
		return new WDEntier4(precedentes.getElementByIndice(0).getProp(EWDPropriete.PROP_VALEURRENVOYEE).getInt()
				+ precedentes.getElementByIndice(1).getProp(EWDPropriete.PROP_VALEURRENVOYEE).getInt());
	}

	/**
	 * getMethod is called with one WDObjet parameter type per argument, so a procedure must be
	 * public, static and take only WDObjet parameters, or the lookup throws NoSuchMethodException.
	 */
	private static WDTacheParallele tache(String procedure, WDObjet... parametres) throws Exception
	{
		final Class<?>[] types = new Class<?>[parametres.length];
		java.util.Arrays.fill(types, WDObjet.class);
		final Method methode = WDTacheParalleleTest.class.getMethod(procedure, types);
		final WDTacheParallele tache = new WDTacheParallele();
		tache.taskData = new TaskState(new WDCallback(procedure, methode, null), 0, parametres);
		return tache;
	}

	/**
	 * attachBaseContext is protected in ContextWrapper, so it is called by reflection to give the
	 * app Robolectric's context before onCreate runs.
	 */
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

	@Test
	public void laTacheRenvoieLeResultatDeSaProcedure() throws Exception
	{
		// getResult is read straight after submission and the state is COMPLETED just after, so
		// the test relies on getResult waiting for the task to end; 7 × 7 = 49.
		final WDTacheParallele tache = ParallelTaskExecutor.getInstance().submitTask(tache("carre", new WDEntier4(7)));
		assertEquals(49, tache.getResult().getInt());
		assertEquals(WDTacheParallele.STATE_COMPLETED, tache.getState());
	}

	@Test
	public void laContinuationDemarreApresLaTacheEtLitSonResultat() throws Exception
	{
		final ParallelTaskExecutor executeur = ParallelTaskExecutor.getInstance();
		final WDTacheParallele premiere = tache("carre", new WDEntier4(5));
		// The continuation is created before its predecessor is submitted, so it must stay pending
		// until then.
		final WDTacheParallele suite = executeur.continueWith(new WDTacheParallele[] { premiere }, tache("suivante"), true);
		assertEquals(WDTacheParallele.STATE_PENDING, suite.getState());
		executeur.submitTask(premiere);
		// waitAll returns true only if the listed tasks end within 5000 ms; the result is 25 + 1 =
		// 26.
		assertTrue(executeur.waitAll(new WDTacheParallele[] { suite }, 5000));
		assertEquals(26, suite.getResult().getInt());
	}

	@Test
	public void laContinuationApresToutesDemarreQuandLaDerniereSeTermine() throws Exception
	{
		final ParallelTaskExecutor executeur = ParallelTaskExecutor.getInstance();
		final WDTacheParallele finie = executeur.submitTask(tache("carre", new WDEntier4(5)));
		assertEquals(25, finie.getResult().getInt());
		final WDTacheParallele enCours = executeur.submitTask(tache("lente", new WDEntier4(2)));
		// With false and two predecessors, the continuation waits for the slow one as well, and
		// its value 29 is read through PROP_VALEURRENVOYEE.
		final WDTacheParallele suite = executeur.continueWith(new WDTacheParallele[] { finie, enCours }, tache("somme"), false);
		assertTrue(executeur.waitAll(new WDTacheParallele[] { suite }, 5000));
		assertEquals(29, suite.getProp(EWDPropriete.PROP_VALEURRENVOYEE).getInt());
	}

	@Test
	public void laContinuationApresUneDemarreAvecLaTacheDejaFinie() throws Exception
	{
		final ParallelTaskExecutor executeur = ParallelTaskExecutor.getInstance();
		final WDTacheParallele finie = executeur.submitTask(tache("carre", new WDEntier4(5)));
		assertEquals(25, finie.getResult().getInt());
		final WDTacheParallele enCours = executeur.submitTask(tache("lente", new WDEntier4(2)));
		// With true, the continuation starts from the task that has already ended. The result 26
		// shows that it read 25 from carre(5); lente's 4 would have given 5.
		final WDTacheParallele suite = executeur.continueWith(new WDTacheParallele[] { enCours, finie }, tache("suivante"), true);
		assertTrue(executeur.waitAll(new WDTacheParallele[] { suite }, 5000));
		assertEquals(26, suite.getResult().getInt());
	}

	@Test
	public void uneTacheAnnuleeEnFileDAttenteNeSExecutePas() throws Exception
	{
		final ParallelTaskExecutor executeur = ParallelTaskExecutor.getInstance();
		// With a single pool thread, tasks run one after another in the order they are submitted.
		executeur.setPoolSize(1);
		try
		{
			// les threads en trop du pool se terminent
			for (int i = 0; i < 200 && executeur.getPoolSize() > 1; i++)
				Thread.sleep(10);
			// Reset before queuing, because the flag is static and would keep its value from an
			// earlier run.
			executee = false;
			final WDTacheParallele enCours = executeur.submitTask(tache("lente", new WDEntier4(2)));
			final WDTacheParallele enAttente = executeur.submitTask(tache("note"));
			// Cancelled while it waits behind lente on the only thread, before it can start.
			enAttente.cancel();
			assertTrue(enAttente.isCancelled());
			// le seul thread du pool prend les tâches dans l'ordre : la suivante passe après celle annulée
			assertEquals(4, enCours.getResult().getInt());
			// This task is queued after the cancelled one, so its result 9 shows that the thread
			// has gone past it; executee staying false shows that note never ran.
			assertEquals(9, executeur.submitTask(tache("carre", new WDEntier4(3))).getResult().getInt());
			assertFalse(executee);
		}
		finally
		{
			// Restores the pool size even when an assertion fails.
			executeur.setPoolSize(16);
		}
	}

	@Test
	public void uneTacheAnnuleeAvantSonDepartNeRendPasDeResultat() throws Exception
	{
		final WDTacheParallele tache = tache("carre", new WDEntier4(3));
		final WDTacheParallele suite = ParallelTaskExecutor.getInstance().continueWith(new WDTacheParallele[] { tache }, tache("suivante"), true);
		// Cancelling a task that was never submitted also cancels the continuation chained to it.
		tache.cancel();
		assertTrue(tache.isCancelled());
		assertTrue(suite.isCancelled());
		try
		{
			// The result of a cancelled task is not available; getResult throws a WDException with
			// code 2939 instead.
			tache.getResult();
			fail();
		}
		catch (WDException e)
		{
			assertEquals(2939, e.getErrorCode());
		}
	}
}
