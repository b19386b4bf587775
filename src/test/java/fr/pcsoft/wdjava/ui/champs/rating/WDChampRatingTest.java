/*
 * Tests a rating control of five notes whose view is laid out at 100 by 20 pixels. setUp creates a
 * WDAndroidApp on the Robolectric application only when no manager exists, then registers a fresh
 * activity. Each test builds its own Rating with the precision passed to the constructor. toucher
 * sends one touch event at height 10, and Rating counts only treatment 17.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDChampRatingTest
{
	/** A rating of 5 notes, initialised as the generated code does; counts its change code. */
	private static final class Rating extends WDChampRating
	{
		/**
		 * Passed to setParamRating; the tests use 0 for whole notes and 1 for half notes.
		 */
		private final int precision;
		int modifications = 0;

		Rating(int precision)
		{
			this.precision = precision;
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("RATING_Test");
			setTailleInitiale(100, 20);
			setParamRating(5, precision);
			setValeurInitiale(2);
			terminerInitialisation();
		}

		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			if(idTraitement == 17)
				modifications++;
			return super.executerTraitement(idTraitement);
		}
	}

	@Before
	public void setUp() throws Exception
	{
		// the note images are loaded through the application manager, created once by the WL application
		if( WDApplicationManager.getInstance() == null )
		{
			// attachBaseContext is protected in ContextWrapper, so reflection gives the app the
			// Robolectric application as its base context before onCreate.
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
	}

	private static void toucher(Rating rating, int action, float x)
	{
		// Down time and event time are the same instant; y 10 is half the height of the 20-pixel
		// view.
		long t = SystemClock.uptimeMillis();
		rating.getCompPrincipal().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
	}

	@Test
	public void liftingTheFingerOnANoteSetsTheValueAndRunsTheChangeCode()
	{
		Rating rating = new Rating(0);
		rating.initialiserObjet();
		// Laid out before any touch, so x positions fall within the view's 100 pixels.
		rating.getCompPrincipal().layout(0, 0, 100, 20);
		assertEquals(2, rating.getProp(EWDPropriete.PROP_VALEUR).getInt());
		// The upper bound is the count of five notes given to setParamRating.
		assertEquals(5, rating.getBorneMax().getInt());

		// while the finger moves only the shown value changes
		toucher(rating, MotionEvent.ACTION_DOWN, 50);
		assertEquals(2, rating.getValeur().getInt());
		assertEquals(0, rating.modifications);
		// a whole-note rating fills the touched note
		toucher(rating, MotionEvent.ACTION_UP, 50);
		assertEquals(3, rating.getValeur().getInt());
		assertEquals(1, rating.modifications);

		// 9 is more than the five notes, so the value read back is capped at 5.
		rating.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(9));
		assertEquals(5, rating.getValeur().getInt());
	}

	@Test
	public void aHalfNoteRatingRoundsUpToTheHalfNote()
	{
		Rating rating = new Rating(1);
		rating.initialiserObjet();
		rating.getCompPrincipal().layout(0, 0, 100, 20);
		// Only a lift is sent, with no press before it; on a half-note rating x 42 gives 2.5.
		toucher(rating, MotionEvent.ACTION_UP, 42);
		assertEquals(2.5, rating.getValeur().getDouble(), 0.001);
	}

	@Test
	public void aGreyedRatingIgnoresTheTouch()
	{
		Rating rating = new Rating(0);
		rating.initialiserObjet();
		rating.getCompPrincipal().layout(0, 0, 100, 20);
		// After this state change, a lift at x 90 keeps the initial 2 and runs no change code.
		rating.setProp(EWDPropriete.PROP_ETAT, 4);
		toucher(rating, MotionEvent.ACTION_UP, 90);
		assertEquals(2, rating.getValeur().getInt());
		assertEquals(0, rating.modifications);
	}
}
