/*
 * Tests WDBouton through Bouton, a button initialised the way generated code does it, which counts
 * its click-code runs. Each test first registers a live activity. The first test checks the label
 * and that taps stop running the code in state 4. The second checks that an on/off button changes
 * value at each tap and still runs its code each time.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * A button initialised as the generated code does: a tap runs its click code, only while it is active; an
 * on/off button switches before its code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDBoutonTest
{
	private static final class Bouton extends WDBouton
	{
		int clics = 0;
		private final boolean onOff;

		/**
		 * onOff is passed to setBoutonOnOff during initialisation.
		 */
		Bouton(boolean onOff)
		{
			this.onOff = onOff;
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("BTN_Flottant1");
			setLibelle("+");
			setEtatInitial(0);
			setPositionInitiale(250, 257);
			setTailleInitiale(54, 54);
			setBoutonOnOff(onOff);
			setPresenceLibelle(true);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			// The parent click code runs first, then the tap is counted.
			super.clicSurBoutonGauche();
			clics++;
		}

		@Override
		public void activerEcoute()
		{
			// Only the click listener is set.
			activerEcouteurClic();
		}
	}

	@Before
	public void setUp()
	{
		// A new live activity is registered before each test, before any button is built.
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
	}

	@Test
	public void aTapRunsTheClickCodeOnlyWhileTheButtonIsActive()
	{
		Bouton bouton = new Bouton(false);
		bouton.initialiserObjet();
		// The text view shows the label set in initialiserObjet.
		assertEquals("+", bouton.buttonView.getText().toString());

		bouton.getCompPrincipal().performClick();
		assertEquals(1, bouton.clics);

		// In state 4, a tap no longer runs the click code, so the count stays at 1.
		bouton.setEtat(4);
		bouton.getCompPrincipal().performClick();
		assertEquals(1, bouton.clics);
	}

	@Test
	public void anOnOffButtonSwitchesAtEachTap()
	{
		Bouton bouton = new Bouton(true);
		bouton.initialiserObjet();
		// The value starts false and changes at each tap. Both taps run the click code.
		assertFalse(bouton.getValeur().getBoolean());
		bouton.getCompPrincipal().performClick();
		assertTrue(bouton.getValeur().getBoolean());
		bouton.getCompPrincipal().performClick();
		assertFalse(bouton.getValeur().getBoolean());
		assertEquals(2, bouton.clics);
	}
}
