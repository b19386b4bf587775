/*
 * Tests the base control Champ through TestChamp, a control whose main view is a plain View,
 * initialised the way generated code does it. The tests check the initial properties, showing by
 * plan, enabling by state, and routing the click code to the overridden method. They also check
 * that a WDLibelle is blank on zero only for one input type.
 */
package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChampTest
{
	/** A control whose main view is a plain view, initialised as the generated code does. */
	private static final class TestChamp extends Champ
	{
		final View view = new View(RuntimeEnvironment.getApplication());
		int clics = 0;

		@Override
		public View getCompPrincipal()
		{
			return view;
		}

		@Override
		public void clicSurBoutonGauche()
		{
			clics++;
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("BTN_Test");
			// Position 25, 6 and size 32 × 32; only X is checked below.
			setPositionInitiale(25, 6);
			setTailleInitiale(32, 32);
			// The control is on plan 2, so showing plan 1 hides its view.
			setPlan(2);
			setVisibleInitial(true);
			activerEcoute();
			terminerInitialisation();
		}
	}

	@Test
	public void aControlIsShownOnlyOnItsPlanAndTakesInputOnlyWhenActive()
	{
		TestChamp champ = new TestChamp();
		champ.initialiserObjet();
		assertEquals("BTN_Test", champ.getProp(EWDPropriete.PROP_NOM).getString());
		assertEquals(25, champ.getProp(EWDPropriete.PROP_X).getInt());

		// Showing another plan hides the view, while PROP_VISIBLE stays true: hiding by plan does
		// not change the visible property.
		champ.majPlan(1);
		assertEquals(View.INVISIBLE, champ.view.getVisibility());
		assertTrue(champ.getProp(EWDPropriete.PROP_VISIBLE).getBoolean());
		champ.majPlan(2);
		assertEquals(View.VISIBLE, champ.view.getVisibility());

		// State 4 disables the view and state 0 enables it again.
		champ.setProp(EWDPropriete.PROP_ETAT, 4);
		assertFalse(champ.view.isEnabled());
		champ.setProp(EWDPropriete.PROP_ETAT, 0);
		assertTrue(champ.view.isEnabled());
	}

	@Test
	public void aControlMovedToTheShownPlanShows()
	{
		TestChamp champ = new TestChamp();
		champ.initialiserObjet();
		// After plan 1 has hidden the control, moving the control to plan 1 shows it again.
		champ.majPlan(1);
		champ.setProp(EWDPropriete.PROP_PLAN, 1);
		assertEquals(View.VISIBLE, champ.view.getVisibility());
	}

	@Test
	public void theClickCodeRunsTheOverriddenClickMethod()
	{
		TestChamp champ = new TestChamp();
		champ.initialiserObjet();
		// PCODE_CLIC reaches the overridden clicSurBoutonGauche once.
		champ.appelPCode(Champ.PCODE_CLIC);
		assertEquals(1, champ.clics);
	}

	@Test
	public void onlyANumericLabelIsBlankIfZero()
	{
		// Registers a live activity before WDLibelle views are made.
		ActivityManager2.initActivity(Robolectric.buildActivity(Activity.class).setup().get());
		for(int typeSaisie : new int[] { 0, 1 })
		{
			WDLibelle libelle = new WDLibelle();
			libelle.setTypeSaisie(typeSaisie);
			libelle.setMiseABlancSiZero(true);
			libelle.setValeur(new WDEntier4(0));
			// With blank-if-zero set, input type 0 still shows "0" and type 1 shows an empty text.
			assertEquals(typeSaisie == 0 ? "0" : "", ((TextView) libelle.getCompPrincipal()).getText().toString());
		}
	}
}
