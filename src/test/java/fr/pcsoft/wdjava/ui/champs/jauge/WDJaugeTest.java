/*
 * Checks how a gauge handles its value: the range given to setParamJauge, clamping to the bounds,
 * strings and an animated change. Most tests build the gauge on its own while setUp has made a
 * plain activity current. The animation test instead opens a window holding the gauge, after
 * resetting the application manager when it is missing or bound to another context.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDJaugeTest
{
	/** A gauge initialised as the generated code does. */
	private static final class Jauge extends WDJauge
	{
		/**
		 * Range bounds passed to setParamJauge at initialisation; the third argument, 25, is the
		 * value the gauge reads right after initialisation.
		 */
		private final int min;
		private final int max;

		Jauge(int min, int max)
		{
			this.min = min;
			this.max = max;
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("JAUGE_Test");
			setTailleInitiale(200, 20);
			setParamJauge(min, max, 25, false, false);
			terminerInitialisation();
		}
	}

	/** A window that holds a gauge, as the generated code builds it. */
	public static class FenJauge extends WDFenetre
	{
		static FenJauge instance;
		Jauge jauge;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		@Override
		protected void creerChamps()
		{
			jauge = new Jauge(0, 200);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Jauge");
			setTailleInitiale(200, 20);
			jauge.setFenetre(getWDFenetreThis());
			jauge.initialiserObjet();
			ajouter("JAUGE_Test", jauge);
			terminerInitialisation();
		}
	}

	@Before
	public void setUp()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
	}

	@Test
	public void theGaugeFillsThePartOfItsRangeThatItsValueReaches()
	{
		Jauge jauge = new Jauge(0, 200);
		jauge.initialiserObjet();
		assertEquals(25, jauge.getProp(EWDPropriete.PROP_VALEUR).getInt());

		// 150 in a range of 0 to 200 fills 150 / 200 = 0.75 of the bar.
		jauge.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(150));
		assertEquals(150, jauge.getProgressValue());
		assertEquals(0.75f, jauge.view.getFraction(), 0.001f);

		// a value given in another range is brought to the gauge's
		jauge.setProgressValue(5, 0, 10);
		// 5 is half of 0 to 10, so it becomes half of 0 to 200, which is 100.
		assertEquals(100, jauge.getProgressValue());
	}

	@Test
	public void aValueOutsideTheRangeStopsAtItsBoundAndAnEmptyRangeBecomesZeroToHundred()
	{
		// An empty range of 10 to 10 reads back a maximum of 100; 500 then stops at 100, and -5
		// stops at 10, where the fraction is 0.
		Jauge jauge = new Jauge(10, 10);
		jauge.initialiserObjet();
		assertEquals(100, jauge.getMaxProgress());

		jauge.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(500));
		assertEquals(100, jauge.getProgressValue());
		jauge.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(-5));
		assertEquals(10, jauge.getProgressValue());
		assertEquals(0f, jauge.view.getFraction(), 0.001f);
	}

	@Test
	public void aStringGivesTheGaugeItsNumericPrefix()
	{
		Jauge jauge = new Jauge(0, 200);
		jauge.initialiserObjet();

		// The leading digits give the value: "150 %" gives 150, and a string with no digits gives
		// 0.
		jauge.setValeur("150 %");
		assertEquals(150, jauge.getProgressValue());
		jauge.setValeur("abc");
		assertEquals(0, jauge.getProgressValue());
	}

	@Test
	public void aGaugeWithAnimationInAnOpenWindowGoesFromItsOldValueToTheNewOne() throws Exception
	{
		if(WDApplicationManager.getInstance() == null || WDApplicationManager.getInstance().getContext() != RuntimeEnvironment.getApplication())
		{
			final java.lang.reflect.Field instance = WDApplicationManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
		FenJauge.instance = new FenJauge();
		Robolectric.buildActivity(FenJauge.WDActiviteFenetre.class).setup().get();
		Jauge jauge = FenJauge.instance.jauge;
		// The animation is set up once the window is shown. The change to 125 starts the animator,
		// and the looper is advanced 400 ms before the final fraction, 125 / 200 = 0.625, is
		// checked.
		jauge.setParamAnimationChamp(21, 1, 300);

		jauge.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(125));
		assertTrue(jauge.animator.isRunning());
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(0.625f, jauge.view.getFraction(), 0.001f);
	}
}
