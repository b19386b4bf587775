package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDJaugeTest
{
	/** A gauge initialised as the generated code does. */
	private static final class Jauge extends WDJauge
	{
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

		jauge.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(150));
		assertEquals(150, jauge.getProgressValue());
		assertEquals(0.75f, jauge.view.getFraction(), 0.001f);

		// a value given in another range is brought to the gauge's
		jauge.setProgressValue(5, 0, 10);
		assertEquals(100, jauge.getProgressValue());
	}

	@Test
	public void aValueOutsideTheRangeStopsAtItsBoundAndAnEmptyRangeBecomesZeroToHundred()
	{
		Jauge jauge = new Jauge(10, 10);
		jauge.initialiserObjet();
		assertEquals(100, jauge.getMaxProgress());

		jauge.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(500));
		assertEquals(100, jauge.getProgressValue());
		jauge.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(-5));
		assertEquals(10, jauge.getProgressValue());
		assertEquals(0f, jauge.view.getFraction(), 0.001f);
	}
}
