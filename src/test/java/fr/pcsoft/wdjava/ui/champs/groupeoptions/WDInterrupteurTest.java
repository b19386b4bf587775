/*
 * Checks a two-option check box control built as generated code builds it and shown as an
 * activity's content. Its subclass counts each run of the change code, so the tests can tell a
 * user tap, which runs it, from a value set by code, which does not. setUp lays out the first
 * option at 200 by 40 so that the point touched by toucher falls inside it.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;

/**
 * A check box control with two options, initialised as the generated code does, in the activity's window: a tap
 * checks an option and runs the change code; the code's value does not run it; a greyed control ignores the tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDInterrupteurTest
{
	private static final class Interrupteur extends WDInterrupteur
	{
		int modifications = 0;
		final WDCaseACocher option1 = new WDCaseACocher();
		final WDCaseACocher option2 = new WDCaseACocher();

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("INT_Notifications");
			setTailleInitiale(200, 80);
			// An initial value of 0 leaves the control's value false, as the first test asserts
			// before tapping.
			setValeurInitiale(0);
			option1.setLibelle("Sons");
			option2.setLibelle("Vibreur");
			ajouterOption(option1);
			ajouterOption(option2);
			positionnerOptions(new int[] {0, 0, 200, 40, 0, 40, 200, 40});
			activerEcoute();
			terminerInitialisation();
		}

		/**
		 * Counts only PCODE_MODIFICATION runs and still calls the parent, so the control's own
		 * handling goes on as before.
		 */
		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			if(idTraitement == WDChampValue.PCODE_MODIFICATION)
				modifications++;
			return super.executerTraitement(idTraitement);
		}
	}

	private Interrupteur interrupteur;

	@Before
	public void setUp()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
		interrupteur = new Interrupteur();
		interrupteur.initialiserObjet();
		activite.setContentView(interrupteur.getCompConteneur());
		interrupteur.option1.getComposant().layout(0, 0, 200, 40);
	}

	/**
	 * Sends a down and an up at (10, 10), 50 ms apart, then runs the main looper so that click
	 * handlers posted by the view execute before the test asserts.
	 */
	private static void toucher(View vue)
	{
		long t = SystemClock.uptimeMillis();
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aTapChecksTheOptionAndRunsTheChangeCode()
	{
		assertFalse(interrupteur.getProp(EWDPropriete.PROP_VALEUR).getBoolean());
		toucher(interrupteur.option1.getComposant());
		assertTrue(interrupteur.option1.isSelectionnee());
		assertTrue(interrupteur.getProp(EWDPropriete.PROP_VALEUR).getBoolean());
		assertEquals(1, interrupteur.modifications);

		// A value set by code unchecks the option without running the change code, so the count
		// stays 1.
		interrupteur.setProp(EWDPropriete.PROP_VALEUR, new WDBooleen(false));
		assertFalse(interrupteur.option1.isSelectionnee());
		assertEquals(1, interrupteur.modifications);
	}

	@Test
	public void anArrayGivenByTheCodeChecksTheOptionsWithoutRunningTheChangeCode()
	{
		// an array of two booleans, the second one true
		WDTableauSimple valeurs = new WDTableauSimple(1, new int[] { 2 }, 0, 16);
		// Element 2 of the array stands for the second option, so option2 is checked.
		valeurs.get(2).setValeur(true);
		interrupteur.setProp(EWDPropriete.PROP_VALEUR, valeurs);
		assertTrue(interrupteur.option2.isSelectionnee());
		assertEquals(0, interrupteur.modifications);
	}

	@Test
	public void aGreyedControlIgnoresTheTap()
	{
		// With the control's state set to 4, the tap leaves the option unchecked and the change
		// code does not run.
		interrupteur.setProp(EWDPropriete.PROP_ETAT, new fr.pcsoft.wdjava.core.types.WDEntier4(4));
		toucher(interrupteur.option1.getComposant());
		assertFalse(interrupteur.option1.isSelectionnee());
		assertEquals(0, interrupteur.modifications);
	}
}
