/*
 * Tests a slider control outside any window. setUp registers a Robolectric activity, initialises
 * the slider and lays its view out at 200 by 40 pixels, so touches have a real width to map to
 * values. Potar counts each run of the change code, so a test can tell user input, which runs it,
 * from values set by the program, which do not.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDPotentiometreTest
{
	/** A slider from 0 to 100, step 10, initialised as the generated code does; counts its change code. */
	private static final class Potar extends WDPotentiometre
	{
		int modifications = 0;

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("POTAR_Test");
			setTailleInitiale(200, 40);
			setParamPotar(0, 100, 20, false, 10, true);
			terminerInitialisation();
		}

		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			if(idTraitement == WDChampValue.PCODE_MODIFICATION)
				modifications++;
			return super.executerTraitement(idTraitement);
		}
	}

	private Potar potar;

	@Before
	public void setUp()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
		potar = new Potar();
		potar.initialiserObjet();
		// Before layout the view's width is zero; this layout gives a touch at x 199 a place at
		// the right end of the track.
		potar.getCompPrincipal().layout(0, 0, 200, 40);
	}

	@Test
	public void draggingTheThumbMovesTheValueAndRunsTheChangeCode()
	{
		assertEquals(20, potar.getProp(EWDPropriete.PROP_VALEUR).getInt());
		long t = SystemClock.uptimeMillis();
		// A press at x 199 of a 200-pixel view lands at the right end, so the value jumps to the
		// maximum, 100, and the change code runs once.
		MotionEvent toucher = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 199, 20, 0);
		potar.getCompPrincipal().dispatchTouchEvent(toucher);
		assertEquals(100, potar.getProp(EWDPropriete.PROP_VALEUR).getInt());
		assertEquals(1, potar.modifications);

		// One left key press moves the value down one step, from 100 to 90.
		potar.getCompPrincipal().onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(90, potar.getValue());
	}

	@Test
	public void aValueSetByTheProgramDoesNotRunTheChangeCode()
	{
		// A value set through the property is applied as given and counts no change.
		potar.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(60));
		assertEquals(60, potar.getValue());
		assertEquals(0, potar.modifications);
	}

	@Test
	public void aGreyedSliderIgnoresTheTouch()
	{
		// After this state change, the same right-end touch leaves the value at 20 and runs
		// nothing.
		potar.setProp(EWDPropriete.PROP_ETAT, 4);
		long t = SystemClock.uptimeMillis();
		potar.getCompPrincipal().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 199, 20, 0));
		assertEquals(20, potar.getValue());
		assertEquals(0, potar.modifications);
	}
}
